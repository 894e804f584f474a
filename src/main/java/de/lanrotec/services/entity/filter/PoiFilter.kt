/*
 * Sealed base type; each subclass here pairs an id with an enabled flag.
 */
package de.lanrotec.services.entity.filter

sealed class PoiFilter
