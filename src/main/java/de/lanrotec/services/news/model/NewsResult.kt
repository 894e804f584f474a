/*
 * Holds a nullable list of Result entries, so both null and empty stay possible.
 */
package de.lanrotec.services.news.model

data class NewsResult(
    val result: List<Result>?
)
