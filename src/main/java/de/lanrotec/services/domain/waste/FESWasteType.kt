/*
 * Lists the eight waste categories found in the calendar JSON. Each constant carries a string
 * resource id and a color resource id, and has a JSON name equal to its declaration position.
 * WASTE and WASTE2 share the same resources, as do the PAPER and PACKAGING pairs for color.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.Json
import de.lanrotec.services.R

enum class FESWasteType(description: Int, color: Int) {
    /**
     * These names "0" to "7" match each constant's ordinal, and FestWasteTypeAdapter also maps by
     * ordinal. Inserting or reordering constants shifts both mappings together.
     */
    @Json(name = "0")
    NONE(R.string.waste_type_none, R.color.rot),
    @Json(name = "1")
    WASTE(R.string.waste_type_waste, R.color.waste_color_verpackung),
    @Json(name = "2")
    WASTE2(R.string.waste_type_waste, R.color.waste_color_verpackung),
    @Json(name = "3")
    PAPER(R.string.waste_type_paper, R.color.waste_color_paper),
    @Json(name = "4")
    PAPER2(R.string.waste_type_paper2, R.color.waste_color_paper),
    @Json(name = "5")
    PACKAGING(R.string.waste_type_packaging, R.color.waste_color_verpackung),
    @Json(name = "6")
    PACKAGING2(R.string.waste_type_packaging2, R.color.waste_color_verpackung),
    @Json(name = "7")
    ORGANIC(R.string.waste_type_organic, R.color.waste_color_bio);
}
