/*
 * Holds version and download details as six nullable fields and flattens them into a Parcel; the
 * Parcel constructor must read the six values in exactly the order writeToParcel writes them, or
 * every later field would shift.
 */
package com.evladex.health.config.commom

import android.os.Parcel
import android.os.Parcelable

data class Apkmessage(
    var version: String?,
    var versioncode: Int?,
    var downloadurl: String?,
    var newversiondes: String?,
    var checkupdate: String?,
    var checkupdatename: String?
) : Parcelable {
    //需要序列化的对象
    constructor(source: Parcel) : this(
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        // a leading 0/1 flag marks whether versioncode is present
        val code = versioncode
        // Example: versioncode 12 writes 1 then 12, and the constructor reads the 1 and then 12; a
        // null writes only 0, so the reader returns null without consuming a second int.
        if (code == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(code)
        }
        dest.writeString(downloadurl)
        dest.writeString(newversiondes)
        dest.writeString(checkupdate)
        dest.writeString(checkupdatename)
    }

    //固定写法
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Apkmessage> = object : Parcelable.Creator<Apkmessage> {
            override fun createFromParcel(source: Parcel): Apkmessage {
                return Apkmessage(source)
            }

            override fun newArray(size: Int): Array<out Apkmessage?> {
                return arrayOfNulls(size)
            }
        }
    }

}
