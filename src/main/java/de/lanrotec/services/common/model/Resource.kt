/*
 * Base of the result states; out T lets Nothing-typed Error and Loading fit any Resource.
 */
package de.lanrotec.services.common.model

sealed class Resource<out T>
