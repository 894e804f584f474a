/*
 * Names the two pages FabSheetListener tells apart when it restores its buttons.
 */
package de.lanrotec.services

enum class Page {
    MAP,
    LIST,
}
