/*
 * Shows points of interest on a Google map hosted as a child SupportMapFragment and keeps the
 * markers in step with a shared POI view model. onViewCreated requests the map asynchronously, and
 * onMapReady configures it, starts location tracking when permission allows, and subscribes to the
 * trunk service, mobile waste unit and toilet results plus a clear signal. Each successful result
 * becomes markers whose icons are rendered from vector drawables and whose tag holds the POI uuid.
 * A marker click passes that uuid to the view model and zooms in. Filter changes wipe the map and
 * ask the view model to reload, and onAttach registers the fragment with MainActivity as a map
 * listener.
 */
package de.lanrotec.services.pois.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import de.lanrotec.services.MainActivity
import de.lanrotec.services.R
import de.lanrotec.services.common.Qualifiers
import de.lanrotec.services.common.handleState
import de.lanrotec.services.common.observeReplacing
import de.lanrotec.services.common.model.Error
import de.lanrotec.services.common.model.Success
import de.lanrotec.services.common.toLatLng
import de.lanrotec.services.domain.poi.MobileWasteUnits
import de.lanrotec.services.domain.poi.Toilets
import de.lanrotec.services.domain.poi.TrunkServices
import de.lanrotec.services.entity.filter.CurrentPoiFilter
import de.lanrotec.services.pois.viewmodel.LocationFragment
import de.lanrotec.services.pois.viewmodel.LocationModel
import de.lanrotec.services.pois.viewmodel.LocationViewModel
import de.lanrotec.services.pois.viewmodel.PoiViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The class implements OnMarkerClickListener itself, but onMapReady installs the inner
 * MarkerClickListener, so that inner class handles marker taps on the map.
 */
class PoiMapFragment : LocationFragment(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, MapsListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_poi_map, container, false)

    /**
     * Stays null until onMapReady, and every use goes through a safe call, so any map work
     * requested earlier does nothing.
     */
    private var googleMaps: GoogleMap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child map fragment is looked up in the inflated layout, so this has to run after the
        // view exists.
        setupGoogleMaps()
    }

    override fun onResume() {
        super.onResume()
        // This pairs with fragmentIsNotShown in onPause, so CurrentPoiFilter sees the fragment as
        // shown only between resume and pause.
        CurrentPoiFilter.fragmentIshown()
        // Registered in onResume against the view lifecycle, in place of the previous resume's
        // observer. Every filter change wipes all shapes from the map before asking the view
        // model to reload, so the observers below can draw fresh markers.
        CurrentPoiFilter.liveData.observeReplacing(viewLifecycleOwner, Observer {
            googleMaps?.clear()
            poiViewModel.filterBy(it)
        })
    }

    /**
     * Assigned in setupGoogleMaps; reading it before onViewCreated throws.
     */
    private lateinit var mapFragment: SupportMapFragment

    /**
     * Used for the user location and for marker clicks, so both zoom in closer than the 13f start
     * position.
     */
    private val defaultZoomLevel = 14f
    /**
     * Koin's sharedViewModel scopes this to the activity, so other screens asking with the same
     * qualifier share its POI data and lookups.
     */
    private val poiViewModel: PoiViewModel by sharedViewModel(qualifier = Qualifiers.poiViewModel)
    private val locationViewModel by viewModel<LocationViewModel>()
    /**
     * Checked only when observeLocation registers; once true, a later onMapReady adds no second
     * location observer.
     */
    private var didSetUserLocationOnStartup = false
    private var isGPSEnabled = false
    private val defaultLocation by inject<LocationModel>(Qualifiers.defaultGpsLocation)
    /**
     * Starts as the injected default so goToCurrentLocation has a target before any fix. Reading
     * defaultLocation here resolves the injection when the fragment is constructed.
     */
    private var lastKnownLocation: LocationModel = defaultLocation

    /**
     * Removes every marker in the three lists from the map. The lists themselves are not emptied;
     * the next addXPois call replaces them.
     */
    private fun removeCurrentMarkers() {
        toiletMarkers?.forEach {
            it.remove()
        }
        wasteMarkers?.forEach {
            it.remove()
        }
        trunkMarkers?.forEach {
            it.remove()
        }
    }

    override fun onMapReady(map: GoogleMap) {
        // initial camera position until the user location is known
        val position = LatLng(50.114635, 8.682183)
        // The map must be stored before invokeLocationAction, which turns on the my-location layer
        // through googleMaps.
        this.googleMaps = map
        val bottomNavigationHeight =
            resources.getDimension(R.dimen.bottomNavigationHeight).toInt()
        // Insets the top and bottom by the bottom navigation height, which shifts the visible
        // centre and the map controls in from both edges.
        map.setPadding(0, bottomNavigationHeight, 0, bottomNavigationHeight)
        map.uiSettings.apply {
            isMyLocationButtonEnabled = false
            isCompassEnabled = true
            isMapToolbarEnabled = false
            isZoomGesturesEnabled = true
        }
        // Jumps there without animation; setCurrentLocation later animates to the user at zoom 14.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13f))

        invokeLocationAction()

        // Runs before the observers below, so markers are drawn only from the results they
        // deliver.
        removeCurrentMarkers()
        observeClearMarker()

        // LiveData hands a new observer its latest value, so POIs already loaded by the shared
        // view model are drawn right away.
        observeTrunkServices()
        observeMobileWasteUnits()
        observeToilets()
        map.setOnMarkerClickListener(MarkerClickListener())
    }

    /**
     * GoogleMap.clear removes every marker, but the marker lists keep their now-detached entries.
     */
    fun observeClearMarker() {
        poiViewModel.clearMarkerOnMap.observe(viewLifecycleOwner, Observer {
            googleMaps?.clear()
        })
    }

    /**
     * After registration, each location emission updates lastKnownLocation and animates the
     * camera, not only the first one.
     */
    private fun observeLocation() {
        if (!didSetUserLocationOnStartup) {
            locationViewModel.locationData.observe(viewLifecycleOwner, Observer {
                lastKnownLocation = it
                setCurrentLocation(it)
                didSetUserLocationOnStartup = true
            })
        }

    }

    private fun invokeLocationAction() {
        // Without a context, or without both location permissions, neither the location observer
        // nor the my-location layer is set up.
        context?.apply {
            if (isPermissionsGranted(this)) {
                observeLocation()
                googleMaps?.isMyLocationEnabled = true
            }
            shouldShowRequestPermissionRationale(this)
        }
    }

    private fun setCurrentLocation(location: LocationModel) {
        googleMaps?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ), defaultZoomLevel
            )
        )
    }

    /**
     * The filter observer from onResume stays registered; its replacement happens on the next
     * resume.
     */
    override fun onPause() {
        super.onPause()
        CurrentPoiFilter.fragmentIsNotShown()
    }

    /**
     * Tries the platform VectorDrawable first, then VectorDrawableCompat, and falls back to the
     * default pin for any other drawable type.
     */
    private fun getBitmapDescriptor(context: Context, id: Int): BitmapDescriptor {
        val vectorDrawable = AppCompatResources.getDrawable(
            context,
            id
        ) as? VectorDrawable

        vectorDrawable?.let { drawable ->
            val height = drawable.intrinsicHeight
            val width = drawable.intrinsicWidth
            // draw paints only inside the bounds, which are empty for a freshly loaded drawable,
            // so without this the bitmap would stay blank.
            drawable.setBounds(0, 0, width, height)
            // The bitmap is sized to the drawable's intrinsic pixel size, so the pin scales with
            // screen density.
            val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bm)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bm)
        }

        // Loads the drawable again because the first cast gave null; this branch covers the compat
        // vector implementation.
        with(AppCompatResources.getDrawable(context, id) as? VectorDrawableCompat) {
            this?.run {
                val height = this.intrinsicHeight
                val width = this.intrinsicWidth
                setBounds(0, 0, width, height)
                val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bm)
                draw(canvas)
                return BitmapDescriptorFactory.fromBitmap(bm)
            }
        }
        return BitmapDescriptorFactory.defaultMarker()
    }

    /**
     * True only when both fine and coarse location are granted; one granted and the other denied
     * counts as not granted.
     */
    private fun isPermissionsGranted(context: Context) =
        (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
                == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                        == PackageManager.PERMISSION_GRANTED)

    /**
     * Needs an attached fragment because activity!! throws otherwise. Returns true only when the
     * rationale applies to both permissions.
     */
    private fun shouldShowRequestPermissionRationale(context: Context): Boolean {

        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) &&
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            return true
        }

        return false
    }


    private fun setupGoogleMaps() {
        // The layout must contain a SupportMapFragment with this id, or the cast throws.
        // getMapAsync then calls onMapReady once the map is ready.
        mapFragment =
            childFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    private fun observeTrunkServices() {

        // Observes with the view lifecycle, so a recreated view's map gets one observer each and
        // the callback only runs while the view exists. The same applies to the waste and toilet
        // observers.
        poiViewModel.trunkServicesLiveData.observe(viewLifecycleOwner, Observer {
            val progress = view!!.findViewById<ProgressBar>(R.id.progress)
            progress.handleState(it)
            when (it) {
                is Success<TrunkServices> -> {
                    // A null POI list draws nothing and leaves trunkMarkers unchanged.
                    it.data.trunkServicePois?.let { trunkServices ->
                        addTrunkPois(
                            trunkServices
                        )
                    }
                }
                is Error -> {

                }
                else -> {}
            }
        })
    }

    /**
     * Only OPEN counts as open. CLOSING, CLOSED and a null status give false, which means the
     * plain icon.
     */
    private fun getMarkerStatusByOpeningState(poi: TrunkServices.TrunkServicePoi): Boolean {
        return poi.status?.let {
            when (it) {
                TrunkServices.PoiOpeningState.CLOSED -> false
                TrunkServices.PoiOpeningState.CLOSING -> false
                TrunkServices.PoiOpeningState.OPEN -> true
            }
        } ?: false
    }

    /**
     * Waste units share the TrunkServices opening states and map them the same way.
     */
    private fun getMarkerStatusByOpeningState(poi: MobileWasteUnits.MobileWasteUnitPoi): Boolean {
        return poi.status?.let {
            when (it) {
                TrunkServices.PoiOpeningState.CLOSED -> false
                TrunkServices.PoiOpeningState.CLOSING -> false
                TrunkServices.PoiOpeningState.OPEN -> true
            }
        } ?: false
    }

    /**
     * Each addXPois call swaps in a fresh list, so each list holds only the markers of its latest
     * result. removeCurrentMarkers reads these lists.
     */
    private var trunkMarkers: MutableList<Marker>? = mutableListOf()
    private var wasteMarkers: MutableList<Marker>? = mutableListOf()
    private var toiletMarkers: MutableList<Marker>? = mutableListOf()

    private fun observeMobileWasteUnits() {
        poiViewModel.mobileWasteUnitsLiveData.observe(viewLifecycleOwner, Observer {
            val progress = view!!.findViewById<ProgressBar>(R.id.progress)
            progress.handleState(it)
            when (it) {
                is Success<MobileWasteUnits> -> {
                    it.data.mobileWasteUnitPois?.let { mobileWasteUnits ->
                        addWastePois(mobileWasteUnits)
                    }
                }
                is Error -> {

                }
                else -> {}
            }
        })
    }

    private fun observeToilets() {
        poiViewModel.toiletsLiveData.observe(viewLifecycleOwner, Observer {
            val progress = view!!.findViewById<ProgressBar>(R.id.progress)
            progress.handleState(it)
            when (it) {
                is Success<Toilets> -> {
                    it.data.toiletPois?.let { toiletPois ->
                        addToiletPois(toiletPois)
                    }
                }
                is Error -> {

                }
                else -> {}
            }
        })
    }

    override fun onAttach(context: Context) {
        // The host must be MainActivity, or the cast throws ClassCastException.
        super.onAttach(context)


        (context as MainActivity).addMapListener(this)
    }

    /**
     * Picks nextIconId when isNext is true and iconId otherwise.
     */
    private fun createMarkerOptions(
        context: Context,
        iconId: Int,
        nextIconId: Int,
        isNext: Boolean = false
    ): MarkerOptions {
        // isNext defaults to false, so callers that omit it get iconId.
        return if (isNext) {
            MarkerOptions().icon(getBitmapDescriptor(context, nextIconId))
        } else {
            MarkerOptions().icon(getBitmapDescriptor(context, iconId))
        }
    }

    private fun addToiletPois(poiList: List<Toilets.ToiletPoi>) {
        // If the context or the map is missing, nothing is drawn and the old list is kept.
        context?.let { ctx ->
            googleMaps?.let { googleMaps ->
                toiletMarkers = mutableListOf()
                // Both ids are the same drawable, so every toilet gets the same pin whatever its
                // state.
                poiList.forEach { toiletPoi ->
                    createMarkerOptions(
                        ctx,
                        R.drawable.ic_pin_toilettenfinder_next,
                        R.drawable.ic_pin_toilettenfinder_next
                    ).position(
                        toiletPoi.toLatLng()
                    ).let {
                        val marker = googleMaps.addMarker(it)
                        // The uuid tag is what MarkerClickListener passes to findPoi.
                        marker.tag = toiletPoi.uuid
                        toiletMarkers!!.add(marker)
                    }
                }
            }
        }
    }

    private fun addWastePois(poiList: List<MobileWasteUnits.MobileWasteUnitPoi>) {
        context?.let { ctx ->
            googleMaps?.let { googleMaps ->
                wasteMarkers = mutableListOf()
                // For example, a status of OPEN gives ic_pin_schadstoffmobil_next, while CLOSED,
                // CLOSING or null give ic_pin_schadstoffmobil.
                poiList.forEach { wastePoi ->
                    createMarkerOptions(
                        ctx,
                        R.drawable.ic_pin_schadstoffmobil,
                        R.drawable.ic_pin_schadstoffmobil_next,
                        getMarkerStatusByOpeningState(wastePoi)
                    ).position(
                        wastePoi.toLatLng()
                    ).let {
                        val marker = googleMaps.addMarker(it)
                        marker.tag = wastePoi.uuid
                        wasteMarkers?.add(marker)
                    }
                }
            }
        }
    }

    private fun addTrunkPois(poiList: List<TrunkServices.TrunkServicePoi>) {
        context?.let { ctx ->
            googleMaps?.let { googleMaps ->
                trunkMarkers = mutableListOf()
                // Uses the same rule as the waste units: open trunk services get the _next pin.
                poiList.forEach { trunkService ->
                    createMarkerOptions(
                        ctx,
                        R.drawable.ic_pin_kofferraumservice,
                        R.drawable.ic_pin_kofferraumservice_next,
                        getMarkerStatusByOpeningState(trunkService)
                    ).position(
                        trunkService.toLatLng()
                    ).let {
                        val marker = googleMaps.addMarker(it)
                        marker.tag = trunkService.uuid
                        trunkMarkers?.add(marker)
                    }
                }
            }
        }
    }

    /**
     * Builds a two-line street and city string. Null fields, or a null POI, appear as the text
     * "null", so a null POI gives "null null\nnull null".
     */
    private fun getAddressFromTrunkServicesPoi(trunkServices: TrunkServices.TrunkServicePoi?) =
        "${trunkServices?.street} ${trunkServices?.houseNumber}\n${trunkServices?.postCode} ${trunkServices?.city}"

    inner class MarkerClickListener : GoogleMap.OnMarkerClickListener {

        override fun onMarkerClick(marker: Marker?): Boolean {
            marker?.let {
                // A marker without a tag triggers no lookup and no camera move, but the click is
                // still consumed.
                it.tag?.also { tag: Any ->
                    poiViewModel.findPoi(tag.toString())
                    googleMaps?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            marker.position,
                            defaultZoomLevel
                        )
                    )
                }
            }
            // Returning true consumes the click, so the map skips its default info window and
            // centring.
            return true
        }
    }

    /**
     * Goes to the injected default location until a real location has arrived.
     */
    override fun goToCurrentLocation() {
        setCurrentLocation(
            lastKnownLocation
        )
    }

    /**
     * Consumes the click without doing anything.
     */
    override fun onMarkerClick(marker: Marker?) = true

    override fun toogleMapType() {
        googleMaps?.let {
            // Only normal and satellite alternate; any other map type stays as it is.
            when (it.mapType) {
                GoogleMap.MAP_TYPE_NORMAL -> it.mapType = GoogleMap.MAP_TYPE_SATELLITE
                GoogleMap.MAP_TYPE_SATELLITE -> it.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
        }
    }
}
