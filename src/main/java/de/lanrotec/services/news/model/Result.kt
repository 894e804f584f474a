/*
 * Single news item that carries only a nullable title.
 */
package de.lanrotec.services.news.model

data class Result(
    val title: String?
)
