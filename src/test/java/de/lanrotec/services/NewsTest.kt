/*
 * Drives the news tab of MainActivity against the BackendServer that AppTest starts. openNews
 * builds and sets up the activity, selects the news item of the bottom navigation and returns the
 * view of the page the nav host shows. Each test then polls the RecyclerView, the page or the view
 * model, since loading data and images finishes asynchronously. The tests cover the list contents,
 * a reused row, navigation to the detail page and the screen after a failed load.
 */
package de.lanrotec.services

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.news.view.NewsDetailFragment
import de.lanrotec.services.news.viewmodel.NewsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric

class NewsTest : AppTest() {

    /**
     * Set by openNews and read later by tests that inspect the current page or fetch its view
     * model.
     */
    private lateinit var activity: MainActivity

    private fun openNews(): View {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view_bottom).selectedItemId = R.id.bottom_nav_news
        // A short idle lets the navigation settle so page() returns the news page rather than the
        // one shown before.
        idleFor(50)
        return activity.page()!!.requireView()
    }

    /** The news entry lists the stand-in's app news (not the internal one) with teaser and preview image. */
    @Test
    fun newsScreenListsBackendNews() {
        val list = openNews().findViewById<RecyclerView>(R.id.recyclerView)
        // Both counts are checked because the adapter can hold three items before the RecyclerView
        // has laid out three child views to read.
        waitFor("news list") { list.adapter?.itemCount == 3 && list.childCount == 3 }
        val rows = (0 until 3).map { list.getChildAt(it) }
        assertEquals(
            listOf("Neue Öffnungszeiten der Wertstoffhöfe", "Weihnachtsbäume werden abgeholt", "Sperrmüll online anmelden"),
            rows.map { it.text(R.id.newsListTitle) })
        assertEquals("Ab sofort auch samstags geöffnet.", rows[0].text(R.id.newsListTeaser))
        // The image arrives after the text is bound, so it is polled on its own.
        waitFor("preview image") { rows[0].findViewById<ImageView>(R.id.newsListImage).drawable != null }
    }

    /** A row reused for news without media drops the image of the news it showed before. */
    @Test
    fun reusedRowForNewsWithoutMediaShowsNoImage() {
        val list = openNews().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("news list") { list.childCount == 3 }
        val row = list.findViewHolderForAdapterPosition(0)!!
        val image = row.itemView.findViewById<ImageView>(R.id.newsListImage)
        waitFor("preview image") { image.drawable != null }
        // Binding position 2's news into the holder of position 0 acts like a recycled row; the
        // news at position 2 has no media, so the earlier drawable is expected to be gone.
        list.adapter!!.bindViewHolder(row, 2)
        // Gives any image request from the earlier binding time to finish, so a late load would
        // show up as a non-null drawable.
        idleFor(200)
        assertEquals("Sperrmüll online anmelden", row.itemView.text(R.id.newsListTitle))
        assertNull(image.drawable)
    }

    /** A tap on a list row opens the detail screen with that news' headline, teaser, full text and image. */
    @Test
    fun tapOpensNewsDetail() {
        val list = openNews().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("news list") { list.childCount == 3 }
        list.getChildAt(0).performClick()
        // Waits both for the page to switch and for the headline to be filled, since the detail
        // page can be current before its text is set.
        waitFor("detail screen") { activity.page() is NewsDetailFragment && activity.page()!!.view?.text(R.id.tv_news_headline)!!.isNotEmpty() }
        val detail = activity.page()!!.requireView()
        assertEquals("Neue Öffnungszeiten der Wertstoffhöfe", detail.text(R.id.tv_news_headline))
        assertEquals("Ab sofort auch samstags geöffnet.", detail.text(R.id.tv_news_subheadline))
        assertEquals("Alle Wertstoffhöfe haben ab sofort auch samstags von 8 bis 14 Uhr geöffnet.",
            detail.text(R.id.tv_news_text).trim())
        waitFor("detail image") { detail.findViewById<ImageView>(R.id.iv_news_image).drawable != null }
    }

    /** With the backend down the news screen shows no list and no progress bar. */
    @Test
    fun failedLoadShowsNoListAndHidesProgress() {
        // Stopping the server before the activity exists makes the very first news request fail.
        server.stop()
        val view = openNews()
        val news = activity.getViewModel<NewsViewModel>(Qualifiers.newsViewModel)
        // The view model is fetched from the activity with Qualifiers.newsViewModel, and the wait
        // lasts until its LiveData holds an Error.
        waitFor("load to fail") { news.liveData.value is Error }
        assertEquals(View.GONE, view.findViewById<View>(R.id.progress).visibility)
        // After the failure no adapter is set at all, not even an empty one.
        assertNull(view.findViewById<RecyclerView>(R.id.recyclerView).adapter)
    }
}
