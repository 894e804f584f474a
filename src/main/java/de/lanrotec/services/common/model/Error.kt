/*
 * Failed Resource that carries the exception describing what went wrong.
 */
package de.lanrotec.services.common.model

data class Error(val exception: Exception) : Resource<Nothing>()
