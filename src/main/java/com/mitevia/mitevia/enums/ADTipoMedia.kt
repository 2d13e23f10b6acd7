/*
 * Lists six media kinds and parcels each one as its ordinal, which CREATOR turns back into a
 * constant by indexing values().
 */
package com.mitevia.mitevia.enums

import android.os.Parcel
import android.os.Parcelable

enum class ADTipoMedia: Parcelable {
    ADTipoMediaNoDefinido,
    ADTipoMediaImagen,
    ADTipoMediaVideo,
    ADTipoMediaVideoYoutube,
    ADTipoMediaSonido,
    ADTipoMediaError;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ordinal)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ADTipoMedia> = object : Parcelable.Creator<ADTipoMedia> {

            override fun createFromParcel(source: Parcel): ADTipoMedia {
                // An int outside 0..5, the ordinals of these six constants, throws
                // ArrayIndexOutOfBoundsException here.
                return ADTipoMedia.values()[source.readInt()]
            }

            override fun newArray(size: Int): Array<ADTipoMedia?> {
                return arrayOfNulls(size)
            }
        }
    }
}
