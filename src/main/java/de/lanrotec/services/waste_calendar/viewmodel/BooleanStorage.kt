/*
 * Per-day pickup flags, all false until a matching route sets them.
 */
package de.lanrotec.services.waste_calendar.viewmodel

class BooleanStorage(
    var waste: Boolean = false,
    var organic: Boolean = false,
    var packaging: Boolean = false,
    var paper: Boolean = false
)
