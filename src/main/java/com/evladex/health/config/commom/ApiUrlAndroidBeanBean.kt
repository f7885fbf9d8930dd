/*
 * Carries one nullable Config through an Android Parcel; CREATOR rebuilds an instance by calling
 * the Parcel constructor, which reads the config back with Config.CREATOR.
 */
package com.evladex.health.config.commom

import android.os.Parcel
import android.os.Parcelable

data class ApiUrlAndroidBeanBean(
    var config: Config?
) : Parcelable {
    //需要序列化的对象
    constructor(source: Parcel) : this(
        source.readTypedObject(Config.CREATOR)
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeTypedObject writes a presence marker first, so a null config reads back as null
        // instead of failing.
        dest.writeTypedObject(config, flags)
    }

    //固定写法
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiUrlAndroidBeanBean> =
            object : Parcelable.Creator<ApiUrlAndroidBeanBean> {
                override fun createFromParcel(source: Parcel): ApiUrlAndroidBeanBean {
                    return ApiUrlAndroidBeanBean(source)
                }

                override fun newArray(size: Int): Array<out ApiUrlAndroidBeanBean?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
