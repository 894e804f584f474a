/*
 * A callback through which a tapped news item reports its headline.
 */
package de.lanrotec.services.news.view

import de.lanrotec.services.domain.news.Poi

interface OnNewsClickListener {
    fun onNewsItemClickListener(headline: Poi)
}
