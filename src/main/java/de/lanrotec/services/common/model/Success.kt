/*
 * Successful Resource holding non-null data of type T.
 */
package de.lanrotec.services.common.model

data class Success<out T : Any>(val data: T) : Resource<T>()
