/*
 * Holds the views of one toilet entry in a RecyclerView list. Each view is looked up once, when
 * the holder is created, so binding code can set header, opening times, icons, cleaning and cost
 * fields directly.
 */
package de.lanrotec.services.pois.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.lanrotec.services.R

class ToiletPoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  /**
   * These properties are non-null, so an id missing from the inflated layout makes construction
   * fail with a null-pointer error instead of leaving a null field.
   */
  val toiletHeader: TextView = view.findViewById(R.id.tv_header_tiitle)
  val toiletSubTitle: TextView = view.findViewById(R.id.tv_header_sub_title)

  val fab: FloatingActionButton = view.findViewById(R.id.fab_toilet_route)

  val openingTimesHeadder: TextView = view.findViewById(R.id.tv_openingtimes_header)
  val openingTimes: TextView = view.findViewById(R.id.tv_openingtimes_times)
  val openingTimesClosed: TextView = view.findViewById(R.id.tv_openingtimes_closed)

  val wickeltisch: ImageView = view.findViewById(R.id.iv_wickeltisch)
  val barrierefrei: ImageView = view.findViewById(R.id.iv_barrierefrei)
  val euroschluessel: ImageView = view.findViewById(R.id.iv_euroschluessel)
  val freeOfCharge: ImageView = view.findViewById(R.id.iv_euro)

  val reinigung: TextView = view.findViewById(R.id.tv_toilet_cleaning)
  val kosten: TextView = view.findViewById(R.id.tv_toilet_cost)

  /**
   * Binding code can attach a click handler to this button for each entry.
   */
  val reportButton: MaterialButton = view.findViewById(R.id.btn_report)

  /**
   * Both sheets are plain Views, so the holder only gives access to them as containers.
   */
  val cleaningSheet: View = view.findViewById(R.id.sheet_cleaning)
  val iconSheet: View = view.findViewById(R.id.sheet_legende)
}
