/*
 * Holds one topic record that Moshi maps to and from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: six values, then a count-prefixed disposal list, then uid and pid. If only one
 * side is reordered, every later field is read into the wrong slot.
 */
package de.lanrotec.services.waste_abc.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WasteAbcTopic(
    @Json(name = "title") val title: String,
    @Json(name = "note") val note: String,
    @Json(name = "synonyms") val synonyms: String,
    @Json(name = "isBulkywaste") val isBulkyWaste: Boolean,
    @Json(name = "notesInternal") val notesInternal: String,
    @Json(name = "voiceAssistentOutput") val voiceAssistentOutput: String,
    @Json(name = "disposal") val disposals: List<Disposal>,
    @Json(name = "uid") val uid: String,
    @Json(name = "pid") val pid: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WasteAbcTopic> {
        override fun createFromParcel(parcel: Parcel): WasteAbcTopic {
            // The !! throws if the parcel holds a null string here, and writeToParcel only writes
            // non-null properties.
            val title = parcel.readString()!!
            val note = parcel.readString()!!
            val synonyms = parcel.readString()!!
            // Any non-zero int reads as true, which matches the 1 or 0 written by writeToParcel.
            val isBulkyWaste = parcel.readInt() != 0
            val notesInternal = parcel.readString()!!
            val voiceAssistentOutput = parcel.readString()!!
            // The count comes before the elements, so a count of 2 reads exactly two Disposal
            // entries before uid is read.
            val disposalsCount = parcel.readInt()
            val disposals = ArrayList<Disposal>(disposalsCount).apply {
                repeat(disposalsCount) { add(Disposal.CREATOR.createFromParcel(parcel)) }
            }
            val uid = parcel.readString()!!
            val pid = parcel.readString()!!
            return WasteAbcTopic(
                title = title,
                note = note,
                synonyms = synonyms,
                isBulkyWaste = isBulkyWaste,
                notesInternal = notesInternal,
                voiceAssistentOutput = voiceAssistentOutput,
                disposals = disposals,
                uid = uid,
                pid = pid,
            )
        }

        /**
         * Returns an all-null array of the requested size, as the Parcelable.Creator contract
         * requires.
         */
        override fun newArray(size: Int): Array<WasteAbcTopic?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(title)
            writeString(note)
            writeString(synonyms)
            writeInt(if (isBulkyWaste) 1 else 0)
            writeString(notesInternal)
            writeString(voiceAssistentOutput)
            // The size is written first so that createFromParcel knows how many Disposal entries
            // follow before uid.
            writeInt(disposals.size)
            disposals.forEach {
                it.writeToParcel(parcel, 0)
            }
            writeString(uid)
            writeString(pid)
        }
    }
}
