/*
 * Abstracts the coroutine dispatchers for I/O, main-thread and compute work.
 */
package de.lanrotec.services.common.coroutines

import kotlinx.coroutines.CoroutineDispatcher

interface IDispatcher {
  fun io(): CoroutineDispatcher
  fun main(): CoroutineDispatcher
  fun compute(): CoroutineDispatcher
}
