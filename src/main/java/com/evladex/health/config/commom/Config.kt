/*
 * Groups four optional sections and parcels each one with writeTypedObject, so any section may be
 * null; the Parcel constructor reads them back with each type's CREATOR.
 */
package com.evladex.health.config.commom

import android.os.Parcel
import android.os.Parcelable

data class Config(
    var apiurl: Apiurl?,
    var weburl: Weburl?,
    var apkmessage: Apkmessage?,
    var files: FilesBean?
) : Parcelable {
    //需要序列化的对象
    constructor(source: Parcel) : this(
        source.readTypedObject(Apiurl.CREATOR),
        source.readTypedObject(Weburl.CREATOR),
        source.readTypedObject(Apkmessage.CREATOR),
        source.readTypedObject(FilesBean.CREATOR)
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order apiurl, weburl, apkmessage, files must match the constructor's read
        // order, otherwise each section would be decoded by the wrong CREATOR.
        dest.writeTypedObject(apiurl, flags)
        dest.writeTypedObject(weburl, flags)
        dest.writeTypedObject(apkmessage, flags)
        dest.writeTypedObject(files, flags)
    }

    //固定写法
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = object : Parcelable.Creator<Config> {
            override fun createFromParcel(source: Parcel): Config {
                return Config(source)
            }

            override fun newArray(size: Int): Array<out Config?> {
                return arrayOfNulls(size)
            }
        }
    }
}
