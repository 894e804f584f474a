/*
 * Immutable PoiFilter subtype that holds an id and an enabled flag.
 */
package de.lanrotec.services.entity.filter

class ToxicWasteMobileFilter(val id: Int, val enabled: Boolean) : PoiFilter()
