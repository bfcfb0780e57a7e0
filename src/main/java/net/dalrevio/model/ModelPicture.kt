/*
 * Describes a picture record as an id plus a category name, which can be stored as an easydata
 * sqlite Model and passed through Android Parcels.
 */
package net.dalrevio.model

import android.os.Parcel
import android.os.Parcelable

import com.ali77gh.easydata.sqlite.Model

data class ModelPicture(
    override var id: String,
    val category_name: String
) : Model, Parcelable {
    /**
     * Reads id first and then category_name, in the same order writeToParcel writes them; swapping
     * either side would swap the two fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(category_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelPicture> {
        override fun createFromParcel(parcel: Parcel): ModelPicture {
            return ModelPicture(parcel)
        }

        override fun newArray(size: Int): Array<ModelPicture?> {
            return arrayOfNulls(size)
        }
    }
}
