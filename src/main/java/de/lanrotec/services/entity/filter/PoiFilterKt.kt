@file:JvmName("PoiFilterKt")

package de.lanrotec.services.entity.filter

/**
 * Stored in the type column of PoiFilterEntity rows.
 */
const val TYPE_TOXIC = "toxic"
const val TYPE_MOBILE_WASTE = "waste"
const val TYPE_TOILET = "toilet"
