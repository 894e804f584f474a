/*
 * Shows the news headlines as a vertical list, backed by a ViewModel shared across the hosting
 * activity. Once the view exists, the list is styled and the news stream is observed. Each Success
 * result replaces the adapter. A tapped item is stored in the ViewModel before navigating to the
 * detail screen.
 */
package de.lanrotec.services.news.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import de.lanrotec.services.R
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.handleState
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.common.view.BaseFragment
import de.lanrotec.services.domain.news.Poi
import de.lanrotec.services.news.viewmodel.NewsViewModel
import kotlinx.android.synthetic.main.fragment_news.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewsListFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this instance to the activity, so a headline selected here
     * stays readable by other fragments that use the same qualifier.
     */
    private val newsViewModel: NewsViewModel by sharedViewModel(qualifier = Qualifiers.newsViewModel)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when there is no context, which leaves the list without a layout manager or
        // spacing.
        context?.let { setupUi(it) }

        observeViewModel()
    }

    private fun setupUi(context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            NewsListItemDecoration(itemMargin = context.resources.getDimension(R.dimen.news_list_item_margin).toInt())
        )
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even if the
        // fragment lives on.
        newsViewModel.liveData.observe(viewLifecycleOwner, Observer { resource ->

            progress.handleState(resource)

            if (resource is Success) {
                // A Success with null headlines keeps whatever adapter was set before.
                resource.data.headlines?.let { setListAdapter(it) }
            }
        })
    }

    private fun setListAdapter(list: List<Poi>) {
        val listener = object : OnNewsClickListener {
            override fun onNewsItemClickListener(headline: Poi) {
                // The headline is stored before navigating because the detail action carries no
                // arguments.
                newsViewModel.selectHeadline(headline)
                findNavController().navigate(
                    NewsListFragmentDirections.actionNavNewsToNewsDetailFragment()
                )
            }
        }

        context?.let { recyclerView.adapter = NewsListAdapter(list, listener, it) }
    }

}
