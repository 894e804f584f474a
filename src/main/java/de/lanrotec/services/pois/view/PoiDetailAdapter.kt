/*
 * Shows the details of one selected point of interest in a RecyclerView. It picks one of three
 * layouts by the POI's subclass: toilet, mobile waste unit or trunk service. setPoi replaces the
 * single held item and triggers a rebind. getItemViewType maps that item to a layout resource ID,
 * onCreateViewHolder inflates that ID into the matching holder, and onBindViewHolder casts the
 * holder back using the same subclass test. Every layout's route button passes the POI's
 * coordinates to routeClicked, and the toilet layout's report button passes the POI to
 * reportToiletClicked.
 */
package de.lanrotec.services.pois.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.recyclerview.widget.RecyclerView
import de.lanrotec.services.R
import de.lanrotec.services.common.DistanceTool
import de.lanrotec.services.common.setDebounceOnClickListener
import de.lanrotec.services.common.toLatLng
import de.lanrotec.services.domain.poi.BasePoi
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * The callbacks are never called here directly; they are captured by click listeners set in each
 * bind.
 */
class PoiDetailAdapter(
    private val routeClicked: OnRouteClicked,
    private val reportToiletClicked: OnReportToiletClicked,
    private val distanceTool: DistanceTool
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only setPoi changes this list and it leaves exactly one element, so position is always 0
     * when anything is bound.
     */
    private val items = mutableListOf<BasePoi>()
    /**
     * The view type values are the layout resource IDs themselves, so onCreateViewHolder can pass
     * viewType straight to inflate. The three IDs differ, which keeps the when branches apart.
     */
    private val typeDetailsToilet = R.layout.bottomsheet_toilet_detail
    private val typeDetailsWaste = R.layout.bottomheet_waste_detail
    private val typeDetailsTrunk = R.layout.bottomsheet_trunk_detail

    init {
        setHasStableIds(true)
    }

    /**
     * Clearing first makes a new selection replace the old one instead of appending.
     * notifyDataSetChanged then makes RecyclerView rebind the whole list.
     */
    fun setPoi(poi: BasePoi) {
        items.clear()
        items.add(poi)
        notifyDataSetChanged()
    }

    /**
     * Any BasePoi subclass besides these three throws here, before a holder is created, so setPoi
     * accepts such a POI and it only fails at layout time.
     */
    override fun getItemViewType(position: Int): Int = when (val poi = items[position]) {
        is Toilets.ToiletPoi -> typeDetailsToilet
        is MobileWasteUnits.MobileWasteUnitPoi -> typeDetailsWaste
        is TrunkServices.TrunkServicePoi -> typeDetailsTrunk
        else -> throw IllegalArgumentException("Unknown Item Type $poi")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Inflating with attachToRoot false leaves attaching the view to RecyclerView.
            typeDetailsToilet -> ToiletPoViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
            typeDetailsTrunk -> TrunkServiceViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
            typeDetailsWaste -> WastePoiViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The casts below hold because the holder was created from getItemViewType for the same item,
     * which tests the same three subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val poi = items[position]
        when (poi) {
            is MobileWasteUnits.MobileWasteUnitPoi -> bindWastePoi(
                holder as WastePoiViewHolder,
                poi
            )
            is TrunkServices.TrunkServicePoi -> bindTrunkServicePoi(
                holder as TrunkServiceViewHolder,
                poi
            )
            is Toilets.ToiletPoi -> bindToiletPoi(holder as ToiletPoViewHolder, poi)
        }
    }

    private fun bindToiletPoi(holder: ToiletPoViewHolder, poi: Toilets.ToiletPoi) {
        // The listener captures this poi, so each rebind replaces it and the route goes to the
        // item currently shown.
        holder.fab.setOnClickListener { routeClicked.onNavigateToClicked(poi.toLatLng()) }
        holder.reportButton.setDebounceOnClickListener { reportToiletClicked.reportToilet(poi) }

        holder.toiletHeader.text = poi.district
        holder.toiletSubTitle.text = poi.name.toString()
        holder.openingTimes.text = poi.openingHours
        // Only a known false shows the crossed-out icon; true or null show the plain icon, also on
        // a holder that showed another toilet before.
        holder.barrierefrei.setImageResource(if (poi.handicappedAccessible == false) R.drawable.ic_barrierefrei_not else R.drawable.ic_barrierefrei)
        holder.freeOfCharge.setImageResource(if (poi.freeOfCharge == false) R.drawable.ic_euro_not else R.drawable.ic_euro)
        holder.euroschluessel.setImageResource(if (poi.euroKey == false) R.drawable.ic_euroschluessel_not else R.drawable.ic_euroschluessel)
        holder.wickeltisch.setImageResource(if (poi.changingTable == false) R.drawable.ic_wickeltisch_not else R.drawable.ic_wickeltisch)
        // Price and cleaning interval are HTML strings rendered in compact mode; when either is
        // null, its view is left as it was.
        poi.price?.let { holder.kosten.text = HtmlCompat.fromHtml(it, FROM_HTML_MODE_COMPACT) }
        // Reporting and cleaning info only apply to toilets provided by FES
        poi.fesIsProvider?.let {
            if (!it) {
                holder.reportButton.alpha = 0F
                holder.cleaningSheet.alpha = 0F
            } else {
                holder.reportButton.alpha = 1F
                holder.cleaningSheet.alpha = 1F
            }
        }
        poi.cleaningInterval?.let {
            holder.reinigung.text = HtmlCompat.fromHtml(it, FROM_HTML_MODE_COMPACT)
        }
    }

    private fun bindTrunkServicePoi(holder: TrunkServiceViewHolder, poi: TrunkServices.TrunkServicePoi) {
        // Header and divider line are colored from the opening state only when one is known.
        poi.status?.let { state ->
            holder.headerBackground.setBackgroundColor(getColorByState(holder.itemView.context, state))
            holder.stateDividerLine.setBackgroundColor(getDividerColorByState(holder.itemView.context, state))
        }
        holder.fab.setOnClickListener { routeClicked.onNavigateToClicked(poi.toLatLng()) }
        holder.tunkServiceHeader.text = poi.name
        // A missing street becomes an empty string, so the subtitle is cleared rather than left as
        // it was.
        holder.trunkServiceSubTitle.text = poi.street ?: ""
        // Without a street the address view keeps its layout text; a missing house number or city
        // is left out.
        if (poi.street != null) {
            holder.addressLocation.text = "${poi.street} ${poi.houseNumber ?: ""}, ${poi.city ?: ""}"
        }

        // With a state, the divider row is shown and its text, text color and line background are
        // all chosen from that state. With no state, the row is hidden.
        when (val status = poi.status) {
            null -> holder.sheet_red_divider.visibility = View.GONE
            else -> {
                holder.sheet_red_divider.visibility = View.VISIBLE
                val dividerColor = getDividerColorByOpeningState(status)
                val textColor = getTextColorByOpeningState(status)
                val textRes = getTextByOpeningState(status)
                holder.stateDividerText.setText(textRes)
                // textColor is a color resource ID resolved through the view's resources, while
                // dividerColor is applied as a background resource.
                holder.stateDividerText.setTextColor(holder.stateDividerText.resources.getColor(textColor))
                holder.stateDividerLine.setBackgroundResource(dividerColor)
            }
        }

        poi.openingHours?.let {
            holder.openingTimes.text = HtmlCompat.fromHtml(it, FROM_HTML_MODE_COMPACT)
        }
        poi.text?.let {
            holder.additionalWasteInfo.text = HtmlCompat.fromHtml(it, FROM_HTML_MODE_COMPACT)
        }
    }

    /**
     * The when over the enum is exhaustive, so no else branch is needed. A new PoiOpeningState
     * constant makes this a compile error until it is mapped.
     */
    private fun getColorByState(ctx: Context, state: TrunkServices.PoiOpeningState): Int {
        return when (state) {
            TrunkServices.PoiOpeningState.OPEN -> ctx.getColor(R.color.detailViewHeaderColorPOIOpen)
            TrunkServices.PoiOpeningState.CLOSING -> ctx.getColor(R.color.detailViewHeaderColorPOIClosing)
            TrunkServices.PoiOpeningState.CLOSED -> ctx.getColor(R.color.detailViewHeaderColorPOIClosed)
        }
    }

    /**
     * Maps the same three states as getColorByState, but to the divider color resources.
     */
    private fun getDividerColorByState(ctx: Context, state: TrunkServices.PoiOpeningState): Int {
        return when (state) {
            TrunkServices.PoiOpeningState.OPEN -> ctx.getColor(R.color.poi_divider_open)
            TrunkServices.PoiOpeningState.CLOSING -> ctx.getColor(R.color.poi_divider_closing)
            TrunkServices.PoiOpeningState.CLOSED -> ctx.getColor(R.color.poi_divider_closed)
        }
    }

    private fun bindWastePoi(holder: WastePoiViewHolder, poi: MobileWasteUnits.MobileWasteUnitPoi) {
        holder.fab.setOnClickListener { routeClicked.onNavigateToClicked(poi.toLatLng()) }

        poi.status?.let { state ->
            holder.headerBackground.setBackgroundColor(getColorByState(holder.itemView.context, state))
            holder.stateDividerLine.setBackgroundColor(getDividerColorByState(holder.itemView.context, state))
        }

        // The title and the header label are fixed strings, not data from the POI.
        holder.wasteTitle.text = "Schadstoffmobil"
        poi.street?.let { holder.wasteSubTitle.text = it }
        // Unlike the subtitle, the address view is set even when street is null.
        holder.address.text = poi.street
        holder.openingTimesHeader.text = "nächster Termin an dieser Adresse"
        // Only the first schedule entry is shown as the next appointment
        poi.schedules?.firstOrNull()?.let { sched ->
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
            // Both formats use the device's default locale, so the weekday abbreviation follows
            // the system language.
            val outputFormat = SimpleDateFormat("E, dd.MM.yyyy")
            // An entry without a readable day is not shown.
            val day = try { inputFormat.parse(sched.day?.substringBefore("T") ?: return@let) } catch (e: ParseException) { return@let }
            val formattedOutput = outputFormat.format(day)
            // The text is the weekday, then day.month.year, then start and end times joined by a
            // hyphen, with an h appended.
            holder.openingTimes.text = "$formattedOutput ${sched.timeStart}-${sched.timeEnd}h"
        }
        val additionWritten = poi.additionWritten
        // The null branch hides the header and clears the text, so a reused holder shows no
        // leftover info.
        if (additionWritten != null) {
            holder.addtionInfoHeader.visibility = View.VISIBLE
            holder.additionInfo.text = additionWritten
        } else {
            holder.addtionInfoHeader.visibility = View.GONE
            holder.additionInfo.text = ""
        }

        // Uses the same state handling as the trunk service binding, so both layouts color and
        // label their divider row alike.
        when (val status = poi.status) {
            null -> holder.sheet_red_divider.visibility = View.GONE
            else -> {
                holder.sheet_red_divider.visibility = View.VISIBLE
                val dividerColor = getDividerColorByOpeningState(status)
                val textColor = getTextColorByOpeningState(status)
                val textRes = getTextByOpeningState(status)
                holder.stateDividerText.setText(textRes)
                holder.stateDividerText.setTextColor(holder.stateDividerText.resources.getColor(textColor))
                holder.stateDividerLine.setBackgroundResource(dividerColor)
            }
        }
    }
}
