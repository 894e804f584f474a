/*
 * Filter choices for the map; SHOW_ALL is CurrentPoiFilter's starting value.
 */
package de.lanrotec.services.entity.filter

enum class PoiNavFilter {
    TRUNK,
    TOILET,
    WASTE,
    SHOW_ALL
}
