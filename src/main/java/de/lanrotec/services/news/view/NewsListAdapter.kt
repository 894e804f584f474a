/*
 * Binds a list of Poi items to news rows in a RecyclerView, each showing a preview image, title
 * and teaser. Taps are reported through OnNewsClickListener with the tapped item. The adapter
 * never changes the list itself, so the item count it reports is the size of the list it was
 * given.
 */
package de.lanrotec.services.news.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.api.clear
import coil.api.load
import de.lanrotec.services.R
import de.lanrotec.services.domain.news.Poi

class NewsListAdapter (
    private val items: List<Poi>,
    private val onNewsClickListener: OnNewsClickListener,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.list_item_news, parent, false)
        return NewsListItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates a NewsListItemViewHolder for every
        // viewType.
        bindItem(items[position], holder as NewsListItemViewHolder)
    }

    override fun getItemCount(): Int = items.size

    private fun bindItem(item: Poi, holder: NewsListItemViewHolder){

        // A row without media drops a recycled row's image and any load still running for it.
        item.media?.firstOrNull()?.let { media ->
            holder.newsListImage.load(media.absoluteUrlPreview) {
                crossfade(true)
            }
        } ?: holder.newsListImage.apply { clear(); setImageDrawable(null) }

        // The listener is set again on each bind, so a recycled row reports its current item and
        // not the one it showed before.
        holder.itemView.setOnClickListener {
            onNewsClickListener.onNewsItemClickListener(item)
        }

        // A null title or teaser becomes empty text, so a recycled row does not keep the previous
        // item's words.
        holder.newsListTitle.text = item.title ?: ""
        holder.newsListTeaser.text = item.teaser ?: ""
    }

    private class NewsListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val newsListImage: ImageView = view.findViewById(R.id.newsListImage)
        val newsListTitle: TextView = view.findViewById(R.id.newsListTitle)
        val newsListTeaser: TextView = view.findViewById(R.id.newsListTeaser)
    }
}
