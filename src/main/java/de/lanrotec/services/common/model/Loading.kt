/*
 * Resource state for a request still in progress, with no data.
 */
package de.lanrotec.services.common.model

object Loading : Resource<Nothing>()
