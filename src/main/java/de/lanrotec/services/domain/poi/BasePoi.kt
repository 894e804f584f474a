/*
 * Gives each point of interest a random id and mutable sort keys.
 */
package de.lanrotec.services.domain.poi

import java.util.UUID

abstract class BasePoi {
    val uuid = UUID.randomUUID().toString()
    var sortingDistance = 0
    var sortingName = ""
}
