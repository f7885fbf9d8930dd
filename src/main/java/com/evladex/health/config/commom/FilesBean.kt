/*
 * Holds a single nullable string, startimg, and parcels it as one string; the Parcel constructor
 * reads that string back, and CREATOR lets the platform and Config's readTypedObject rebuild
 * instances.
 */
package com.evladex.health.config.commom

import android.os.Parcel
import android.os.Parcelable

data class FilesBean(
    var startimg: String?
) : Parcelable {
    //需要序列化的对象
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, and readString returns it as null.
        dest.writeString(startimg)
    }

    //固定写法
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilesBean> = object : Parcelable.Creator<FilesBean> {
            override fun createFromParcel(source: Parcel): FilesBean {
                return FilesBean(source)
            }

            override fun newArray(size: Int): Array<out FilesBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
