/*
 * Maps a POI opening state to Android resource ids: a color for the divider, a color for the
 * status text and a string for the status label. Each `when` is exhaustive over
 * TrunkServices.PoiOpeningState with no else branch, so adding an enum value stops this file
 * compiling until every mapping handles it.
 */
@file:JvmName("PoiDetailAdapterKt")

package de.lanrotec.services.pois.view

import de.lanrotec.services.R
import de.lanrotec.services.domain.poi.TrunkServices

fun getDividerColorByOpeningState(state: TrunkServices.PoiOpeningState): Int = when (state) {
    TrunkServices.PoiOpeningState.OPEN -> R.color.detailViewStatusBarPOIopen
    TrunkServices.PoiOpeningState.CLOSED -> R.color.detailViewStatusBarPOIClosed
    TrunkServices.PoiOpeningState.CLOSING -> R.color.detailViewStatusBarPOIClosing
}

/**
 * For every state this returns the same color resource as getDividerColorByOpeningState.
 */
fun getTextColorByOpeningState(state: TrunkServices.PoiOpeningState): Int = when (state) {
    TrunkServices.PoiOpeningState.OPEN -> R.color.detailViewStatusBarPOIopen
    TrunkServices.PoiOpeningState.CLOSED -> R.color.detailViewStatusBarPOIClosed
    TrunkServices.PoiOpeningState.CLOSING -> R.color.detailViewStatusBarPOIClosing
}

fun getTextByOpeningState(state: TrunkServices.PoiOpeningState): Int = when (state) {
    TrunkServices.PoiOpeningState.OPEN -> R.string.status_open
    TrunkServices.PoiOpeningState.CLOSED -> R.string.status_closed
    TrunkServices.PoiOpeningState.CLOSING -> R.string.status_closing
}
