package de.lanrotec.services.waste_calendar.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import de.lanrotec.services.domain.waste.WasteCalendarStreetItem

/**
 * Adapter for the street names to populate the [AutoCompleteTextView] object. Filtering keeps the
 * items whose street contains the typed text, the full name retrieved as result uses the original objects
 * [de.lanrotec.services.domain.waste.WasteCalendarStreetItem]
 *
 */
class StreetAdapter(
  context: Context,
  private val layoutResId: Int,
  streets: List<WasteCalendarStreetItem>
) : ArrayAdapter<WasteCalendarStreetItem>(context, layoutResId, streets) {
  /**
   * Built once from the constructor list, so filtering always searches the full street list even
   * after publishResults has narrowed the adapter's own contents.
   */
  private val streetFilter = StreetFilter(streets)

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val item = getItem(position)
    // Initialize a TextView for ListView each Item
    val view = convertView
      ?: LayoutInflater.from(
        context
      ).inflate(
        layoutResId,
        null
      )
    (view as TextView).text = item?.street ?: ""
    return view
  }

  override fun getFilter(): StreetFilter {
    return streetFilter
  }

  /**
   *
   * Simple street filter
   *
   * @property originalList list to filter on
   * @constructor Create a street filter over a copy of [originalList]
   */
  inner class StreetFilter(private val originalList: List<WasteCalendarStreetItem>) : Filter() {
    /**
     * A private copy: clear() and addAll() on the adapter in publishResults would otherwise shrink
     * the list this filter searches.
     */
    private val sourceObjects: MutableList<WasteCalendarStreetItem> = ArrayList()

    init {
      synchronized(this) {
        sourceObjects.addAll(originalList)
      }
    }

    /**
     * Filter objects which match [constraint] (if object contains [constraint] the object matches the filter)
     *
     * @param constraint filter string
     * @return filtering results
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults {
      // A null constraint yields empty results with null values, which publishResults ignores,
      // leaving the shown list unchanged.
      if (constraint == null) return FilterResults()
      val results = FilterResults()
      if (constraint.isNotEmpty()) {
        val matches = ArrayList<WasteCalendarStreetItem>()

        // Runs on the Filter's worker thread and only reads sourceObjects, which nothing changes
        // after init.
        sourceObjects.forEach {
          if (isWithinConstraint(it, constraint)) {
            matches.add(it)
          }
        }
        results.count = matches.size
        results.values = matches
      } else {
        synchronized(this) {
          results.values = sourceObjects
          results.count = sourceObjects.size
        }
      }

      return results
    }

    private fun isWithinConstraint(
      item: WasteCalendarStreetItem,
      constraint: CharSequence
    ): Boolean {
      // Case-insensitive substring match: "berg" matches "Bergstraße" and "Am Rosenberg".
      return item.street.contains(
        constraint,
        true
      )
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
      if (results.values == null) return
      val resList = results.values as List<WasteCalendarStreetItem>
      // With no matches the old items stay in the adapter and only the views are invalidated.
      if (results.count > 0) {
        clear()
        addAll(resList)
        notifyDataSetChanged()
      } else {
        notifyDataSetInvalidated()
      }
    }

    /**
     * Serve name to display as result in the [AutoCompleteTextView]
     */
    override fun convertResultToString(resultValue: Any?): CharSequence {
      // Puts the street name, not the object's toString, into the text field when a suggestion is
      // picked.
      return (resultValue as WasteCalendarStreetItem).street
    }
  }
}
