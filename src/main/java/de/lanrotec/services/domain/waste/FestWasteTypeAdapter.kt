/*
 * Maps FESWasteType to and from its declaration index as a plain JSON integer. An index outside
 * 0–7 throws.
 */
package de.lanrotec.services.domain.waste

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class FestWasteTypeAdapter {

    @FromJson
    fun fromJson(type: Int) = FESWasteType.values()[type]

    @ToJson
    fun toJson(type: FESWasteType) = FESWasteType.values().indexOf(type)

}
