/*
 * This is the contract for showing and hiding a bottom sheet; each implementer decides how to do
 * it.
 */
package de.lanrotec.services

interface BottomSheetController {
    fun hideBottomSheet()
    fun showBottomSheet()
}
