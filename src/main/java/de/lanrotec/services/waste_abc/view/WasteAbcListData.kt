/*
 * Pairs a group title with its note; the adapter looks notes up by title.
 */
package de.lanrotec.services.waste_abc.view

data class WasteAbcListData(val title: String, val note: String)
