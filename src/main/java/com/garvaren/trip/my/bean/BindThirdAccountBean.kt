/*
 * Gson-mapped holder for UnionId and OpenId; @Keep keeps the fields named so reflection still
 * finds them.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class BindThirdAccountBean {
    @SerializedName("UnionId") var unionId: String? = null
    @SerializedName("OpenId") var openId: String? = null
}
