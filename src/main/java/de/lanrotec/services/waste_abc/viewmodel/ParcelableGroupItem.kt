/*
 * Keeps one WasteAbcTopic in a private property and declares no other members.
 */
package de.lanrotec.services.waste_abc.viewmodel

class ParcelableGroupItem(
    private val topic: WasteAbcTopic
)
