/*
 * Lists two reminder options, THAT_DAY and DAY_BEFORE, with no other behaviour.
 */
package de.lanrotec.services.waste_calendar.view

enum class RemindDay {
    THAT_DAY,
    DAY_BEFORE
}
