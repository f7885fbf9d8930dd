/*
 * Holds one cell and makes it Parcelable so it can pass through an Android Parcel. The cell has a
 * title, description, image, optional route and login-check flag. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, or values land in the wrong
 * fields.
 */
package com.evladex.framework.view.laucher.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class CellInfo : Parcelable {
    var isCheckLogin = false
    var routeUrl: RouteUrl? = null
    var title: String = ""
    var desc: String = ""
    var img: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0, and reading treats only 1 as true.
        out.writeInt(if (isCheckLogin) 1 else 0)
        // RouteUrl is Serializable, not Parcelable, so it goes through Java serialization.
        out.writeSerializable(routeUrl)
        out.writeString(title)
        out.writeString(desc)
        out.writeString(img)
    }

    class Creator : Parcelable.Creator<CellInfo> {
        override fun createFromParcel(parcel: Parcel): CellInfo {
            return CellInfo().apply {
                isCheckLogin = parcel.readInt() == 1
                routeUrl = parcel.readSerializable() as RouteUrl?
                title = parcel.readString() ?: ""
                desc = parcel.readString() ?: ""
                img = parcel.readString() ?: ""
            }
        }

        override fun newArray(size: Int): Array<CellInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CellInfo> = Creator()
    }
}
