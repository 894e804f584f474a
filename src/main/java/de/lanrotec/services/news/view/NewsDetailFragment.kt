/*
 * Shows the headline chosen elsewhere through the shared news view model: the detail layout is
 * inflated once, then filled each time selectedHeadline emits. The image comes from the first
 * media entry's preview URL, title and teaser are set directly, and the body text is parsed as
 * HTML.
 */
package de.lanrotec.services.news.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import coil.api.load
import de.lanrotec.services.R
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.domain.news.Poi
import de.lanrotec.services.news.viewmodel.NewsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewsDetailFragment : Fragment() {

    /**
     * Scoped to the activity through sharedViewModel and the news qualifier, so a selection made
     * by another fragment in the same activity reaches this one.
     */
    private val newsViewModel: NewsViewModel by sharedViewModel(qualifier = Qualifiers.newsViewModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_news_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // requireView() has a view to return inside the observer.
        newsViewModel.selectedHeadline.observe(viewLifecycleOwner, Observer { headline: Poi ->
            headline.media?.firstOrNull()?.let { media ->
                requireView().findViewById<ImageView>(R.id.iv_news_image)
                    .load(media.absoluteUrlPreview) {
                        crossfade(true)
                    }
            }
            requireView().findViewById<TextView>(R.id.tv_news_headline)
                .text = headline.title
            requireView().findViewById<TextView>(R.id.tv_news_subheadline)
                .text = headline.teaser
            // A null body leaves the earlier text in place, and HTML paragraphs are separated by
            // single line breaks.
            headline.bodyText?.let {
                requireView().findViewById<TextView>(R.id.tv_news_text).text =
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            }
        })
    }
}
