package com.evladex.framework.view.laucher.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class CellInfo : Parcelable {
    val isCheckLogin = false
    val routeUrl: RouteUrl? = null
    val title: String = ""
    val desc: String = ""
    val img: String = ""

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<CellInfo> {
        override fun createFromParcel(parcel: Parcel): CellInfo {
            parcel.readInt()
            return CellInfo()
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
