/*
 * Converts stored filter rows to typed filter objects and back, keyed on a type string that must
 * match in both directions.
 */
package de.lanrotec.services.pois.model

import de.lanrotec.services.entity.filter.PoiFilter
import de.lanrotec.services.entity.filter.PoiFilterEntity
import de.lanrotec.services.entity.filter.ToiletServiceFilter
import de.lanrotec.services.entity.filter.ToxicWasteMobileFilter
import de.lanrotec.services.entity.filter.TrunkServiceFilter

class FilterMapper : Mapper<PoiFilterEntity, PoiFilter> {
    override fun fromEntity(filter: PoiFilterEntity): PoiFilter {
        // An unknown type string throws IllegalArgumentException rather than being skipped; for
        // example, type "toxic" with id 3 gives ToxicWasteMobileFilter(3, enabled).
        return when (filter.type) {
            "toxic" -> ToxicWasteMobileFilter(filter.id, filter.enabled)
            "waste" -> TrunkServiceFilter(filter.id, filter.enabled)
            "toilet" -> ToiletServiceFilter(filter.id, filter.enabled)
            else -> throw IllegalArgumentException("Unknown filter type ${filter.type}")
        }
    }

    override fun toEntity(filter: PoiFilter): PoiFilterEntity {
        // This when has no else branch, so it compiles only while these three cases cover every
        // PoiFilter, and its strings must mirror those read in fromEntity.
        return when (filter) {
            is TrunkServiceFilter -> PoiFilterEntity(filter.id, filter.enabled, "waste")
            is ToxicWasteMobileFilter -> PoiFilterEntity(filter.id, filter.enabled, "toxic")
            is ToiletServiceFilter -> PoiFilterEntity(filter.id, filter.enabled, "toilet")
        }
    }
}
