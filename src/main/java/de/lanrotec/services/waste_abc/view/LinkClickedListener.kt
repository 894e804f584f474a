/*
 * Callback the waste list adapter uses to pass on a tapped disposal's link.
 */
package de.lanrotec.services.waste_abc.view

interface LinkClickedListener {
    fun onClick(link: String)
}
