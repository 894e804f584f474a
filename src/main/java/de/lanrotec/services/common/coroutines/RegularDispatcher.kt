/*
 * Production IDispatcher that hands out the standard kotlinx dispatchers: IO, Main, and Default
 * for compute.
 */
package de.lanrotec.services.common.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class RegularDispatcher : IDispatcher {
  override fun io() = Dispatchers.IO
  override fun main(): CoroutineDispatcher = Dispatchers.Main
  override fun compute() = Dispatchers.Default
}
