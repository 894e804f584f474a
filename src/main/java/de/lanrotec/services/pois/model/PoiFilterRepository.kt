/*
 * Reads and saves filter settings through the database's filter DAO, converting each row with
 * FilterMapper.
 */
package de.lanrotec.services.pois.model

import de.lanrotec.services.common.model.FESDatabase
import de.lanrotec.services.entity.filter.PoiFilter

class PoiFilterRepository(private val fesDatabase: FESDatabase) {
    private val mapper = FilterMapper()

    fun getFilter(): List<PoiFilter> = fesDatabase.filterDao().getAll().map { mapper.fromEntity(it) }

    /**
     * Each filter gets its own update call, and an empty list writes nothing.
     */
    fun update(filters: List<PoiFilter>) {
        filters.forEach {
            fesDatabase.filterDao().updateFilter(mapper.toEntity(it))
        }
    }
}
