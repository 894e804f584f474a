/*
 * Toilet filter variant that carries an id and whether it is enabled.
 */
package de.lanrotec.services.entity.filter

class ToiletServiceFilter(val id: Int, val enabled: Boolean) : PoiFilter()
