package de.lanrotec.services.pois.view

import android.content.Context
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import de.lanrotec.services.R
import de.lanrotec.services.common.DistanceTool
import de.lanrotec.services.common.toLatLng
import de.lanrotec.services.domain.poi.BasePoi
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices

/** Joins text and keeps the spans of the HTML parts. */
private operator fun CharSequence.plus(other: String): CharSequence = TextUtils.concat(this, other)

/**
 * Adapter for a RecyclerView.
 * An Item can be [MobileWasteUnits.MobileWasteUnitPoi], [Toilets.ToiletPoi] or [TrunkServices.TrunkServicePoi]
 *
 * @param items Initial list of POI's
 * @param clickListener Listener for clicks on a list item
 * @param context The context of the app
 * @param distanceTool A misc tool to get the distance between two points
 */
class PoiAdapter(
        items: List<BasePoi>,
        private val clickListener: OnPoiClickListener,
        private val context: Context,
        private val distanceTool: DistanceTool
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Internal list of POI's
     */
    private val internalItems = mutableListOf<BasePoi>()

    /**
     * Layout resource ids double as view types, so onCreateViewHolder can map a type straight back
     * to the layout to inflate.
     */
    private val itemTypeToilet = R.layout.list_item_toilet_poi
    private val itemTypeWaste = R.layout.list_item_waste_poi
    private val itemTypeTrunk = R.layout.list_item_trunk_poi

    private var hasLoadedMobileWasteUnit: Boolean = false

    private var hasLoadedTrunkService: Boolean = false

    private var hasLoadedToilets: Boolean = false

    private val selectedPosition = SelectedPosition()

    init {
        internalItems.addAll(items)
    }

    /**
     * The type of the list
     */
    enum class poiType {
        toilets,
        trunkservice,
        wasteUnit
    }

    /**
     * Get PoiViewHolder for the RecyclerView
     *
     * @param layoutResId Id of the layout which should be inflated
     * @param parent Parent ViewGroup which the method will place the view into
     * @return View Holder
     */
    private fun getViewHolder(@LayoutRes layoutResId: Int, parent: ViewGroup): PoiViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return PoiViewHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                itemTypeToilet -> getViewHolder(R.layout.list_item_toilet_poi, parent)
                itemTypeTrunk -> getViewHolder(R.layout.list_item_trunk_poi, parent)
                itemTypeWaste -> getViewHolder(R.layout.list_item_waste_poi, parent)
                else -> throw IllegalArgumentException("Unknown viewType $viewType")
            }

    /**
     * Stable ids come from the hash of uuid; two POIs whose uuids hash alike would share an id.
     */
    override fun getItemId(position: Int): Long = internalItems[position].uuid.hashCode().toLong()

    /**
     * Set the list items to the recycler view
     *
     * @param pois List of POI's from the same type
     * @param type Type of the POI such as [MobileWasteUnits], [Toilets] or [TrunkServices]
     */
    fun setItems(pois: List<BasePoi>, type: poiType) {
        // The list is shown in the order distanceTool.sortByDistance returns, not the order passed
        // in; type is not read here.
        val list = distanceTool.sortByDistance(pois)

        internalItems.clear()
        // Observers are told about the empty list before the new items are added.
        this.notifyDataSetChanged()
        internalItems.addAll(list)
    }

    /**
     * Only the three POI subclasses are supported; any other BasePoi throws here, before a holder
     * is created.
     */
    override fun getItemViewType(position: Int): Int {
        val poi = internalItems[position]
        return when (poi) {
            is Toilets.ToiletPoi -> itemTypeToilet
            is TrunkServices.TrunkServicePoi -> itemTypeTrunk
            is MobileWasteUnits.MobileWasteUnitPoi -> itemTypeWaste
            else -> {
                throw IllegalArgumentException("Unknown Item Type on position $position -> $poi")
            }
        }
    }

    override fun onBindViewHolder(baseViewHolder: RecyclerView.ViewHolder, position: Int) {
        val poi = internalItems[position]
        // Every view type inflates a PoiViewHolder, so this cast holds for all types this adapter
        // creates.
        val holder = baseViewHolder as PoiViewHolder
        // isEven is handed to bindWasteMobile but is not read there; row shading comes from
        // getBackgroundResource.
        val isEven = position % 2 == 0


        when (holder.itemViewType) {
            itemTypeWaste -> {
                bindWasteMobile(isEven, position, poi as MobileWasteUnits.MobileWasteUnitPoi, holder)
            }
            itemTypeTrunk -> {
                bindTrunkService(position, poi as TrunkServices.TrunkServicePoi, holder)
            }
            itemTypeToilet -> {
                bindToilet(position, poi as Toilets.ToiletPoi, holder)
            }
        }
        // Rows alternate backgrounds by position: 0, 2, 4 get the even selector and 1, 3, 5 the
        // odd one.
        holder.itemView.setBackgroundResource(getBackgroundResource(position))
    }

    override fun getItemCount() = internalItems.size

    /**
     * Get resource id for the background of an item
     *
     * @param position Position of the item
     * @return Id for the background resource
     */
    @DrawableRes
    private fun getBackgroundResource(position: Int) =
            if (position % 2 == 0) R.drawable.list_selector_even else R.drawable.list_selector_odd

    /**
     * Bind properties of the view with properties of a toilet
     *
     * @param position Position of the item in the recyclerView
     * @param item [Toilets.ToiletPoi]
     * @param holder Item view to bind the properties to
     */
    private fun bindToilet(position: Int, item: Toilets.ToiletPoi, holder: PoiViewHolder) {
        holder.itemView.setOnClickListener {
            // The position captured at bind time marks the selection, while the listener is given
            // holder.adapterPosition read at click time.
            selectedPosition.changeSelection(position, this)
            clickListener.onClicked(item, holder.adapterPosition)
        }
        holder.poiType.setImageResource(R.drawable.ic_toiletten_finder)
        holder.poiHeaderText.text = stripHtml(item.name)
        if (distanceTool.hasLocation()) {
            val s = distanceTool.calcDistance(item.toLatLng())
            // With a known location the subtext reads as district, a comma and the distance, e.g.
            // "Bornheim, 1.2 km".
            holder.poiSubText.text = stripHtml(item.district) + ", " + s
        } else {
            holder.poiSubText.text = stripHtml(item.district)
        }
        holder.poiInfo.setImageResource(R.drawable.ic_info)
        holder.poiRoute.setImageResource(R.drawable.ic_route_pur)
        holder.renderSelection(selectedPosition.isSelected(position))
    }

    /**
     * Bind properties of the view with properties of a trunk service
     *
     * @param position Position of the item in the recyclerView
     * @param item [TrunkServices.TrunkServicePoi]
     * @param holder Item view to bind the properties to
     */
    private fun bindTrunkService(position: Int, item: TrunkServices.TrunkServicePoi, holder: PoiViewHolder) {
        holder.itemView.setOnClickListener {
            selectedPosition.changeSelection(position, this)
            clickListener.onClicked(item, holder.adapterPosition)
        }
        // With a null status no icon is shown, as on a new row, so a recycled holder drops the
        // earlier item's icon.
        if (item.status != null) {
            if (item.status == TrunkServices.PoiOpeningState.CLOSED) {
                holder.poiType.setImageResource(R.drawable.ic_kofferraumservice_grey)
                holder.poiType.imageTintList = ContextCompat.getColorStateList(
                        holder.poiType.context,
                        R.color.list_item_poi_service_animation_closed
                )
            } else {
                holder.poiType.setImageResource(R.drawable.ic_kofferraumservice)
                holder.poiType.imageTintList = ContextCompat.getColorStateList(
                        holder.poiType.context,
                        R.color.list_item_poi_service_animation
                )
            }

        } else {
            holder.poiType.setImageDrawable(null)
        }
        holder.poiHeaderText.text = stripHtml(item.name)
        if (distanceTool.hasLocation()) {
            val s = distanceTool.calcDistance(item.toLatLng())
            holder.poiSubText.text = stripHtml(item.street) + ", " + s
        } else {
            holder.poiSubText.text = stripHtml(item.street)
        }
        holder.poiInfo.setImageResource(R.drawable.ic_info)
        holder.poiRoute.setImageResource(R.drawable.ic_route_pur)
        holder.renderSelection(selectedPosition.isSelected(position))
    }


    /**
     * Null text becomes an empty Spanned so the caller can always append to it; other text is
     * parsed as compact HTML.
     */
    fun stripHtml(text: String?): Spanned {
        return if (text == null) {
            SpannedString("")
        } else {
            HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

    }

    /**
     * Bind properties of the view with properties of a chemical waste mobile
     *
     * @param isEven Boolean if the position is an even number
     * @param position Position of the item in the recyclerView
     * @param item [MobileWasteUnits.MobileWasteUnitPoi]
     * @param holder Item view to bind the properties to
     */
    private fun bindWasteMobile(
            isEven: Boolean,
            position: Int,
            item: MobileWasteUnits.MobileWasteUnitPoi,
            holder: PoiViewHolder
    ) {
        holder.itemView.setOnClickListener {
            selectedPosition.changeSelection(position, this)
            clickListener.onClicked(item, holder.adapterPosition)
        }

        // Waste units show the district as the header and the street in the subtext, unlike
        // toilets.
        holder.poiHeaderText.text = stripHtml(item.district)

        if (item.status != null) {
            // The status is compared with the TrunkServices opening state, so waste units share
            // that enum.
            if (item.status == TrunkServices.PoiOpeningState.CLOSED) {
                holder.poiType.setImageResource(R.drawable.ic_schadstoffmobil_grey)
                holder.poiType.imageTintList = ContextCompat.getColorStateList(
                        holder.poiType.context,
                        R.color.list_item_poi_service_animation_closed
                )
            } else {
                holder.poiType.setImageResource(R.drawable.ic_schadstoffmobil)
                holder.poiType.imageTintList = ContextCompat.getColorStateList(
                        holder.poiType.context,
                        R.color.list_item_poi_service_animation
                )
            }

        } else {
            holder.poiType.setImageDrawable(null)
        }

        if (distanceTool.hasLocation()) {
            val s = distanceTool.calcDistance(item.toLatLng())
            holder.poiSubText.text = stripHtml(item.street) + ", " + s
        } else {
            holder.poiSubText.text = stripHtml(item.street)
        }
        holder.poiInfo.setImageResource(R.drawable.ic_info)
        holder.poiRoute.setImageResource(R.drawable.ic_route_pur)
        holder.renderSelection(selectedPosition.isSelected(position))
    }

    fun clearSelection() {
        // The value returned by clearSelection is passed to notifyItemChanged so that row redraws
        // without its selection.
        notifyItemChanged(selectedPosition.clearSelection())
    }

    /**
     * Clear the list of the recyclerView
     */
    fun clear() {
        // This drops every item without changing the loaded flags or the selection.
        internalItems.clear()
        this.notifyDataSetChanged()
    }

    /**
     * ViewHolder class for a RecyclerView
     *
     * @param view Inflated item view
     */
    private class PoiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poiType: ImageView = view.findViewById(R.id.iv_servicetype)
        val poiInfo: ImageView = view.findViewById(R.id.iv_info)
        val poiRoute: ImageView = view.findViewById(R.id.iv_directions)
        val poiHeaderText: TextView = view.findViewById(R.id.tv_firstLine)
        val poiSubText: TextView = view.findViewById(R.id.tv_subText)

        /**
         * Every child view takes the same selected state as the row, so selector drawables and
         * colour lists switch together.
         */
        val allViews = listOf(poiType, poiInfo, poiRoute, poiSubText, poiHeaderText)

        fun renderSelection(isSelected: Boolean) {
            itemView.isSelected = isSelected
            allViews.forEach {
                it.isSelected = isSelected
            }
            // INVISIBLE, not GONE, keeps the row layout unchanged while the info icon is hidden
            // for the selected row.
            poiInfo.visibility = if (isSelected) View.INVISIBLE else View.VISIBLE
        }
    }
}
