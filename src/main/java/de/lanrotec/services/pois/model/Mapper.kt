/*
 * Two-way conversion contract between a stored entity type and a plain object type.
 */
package de.lanrotec.services.pois.model

interface Mapper<ENTITIY, POJO> {
    fun fromEntity(entity: ENTITIY): POJO
    fun toEntity(pojo: POJO): ENTITIY
}
