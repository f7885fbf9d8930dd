/*
 * Person record mapped by Gson, with certificate type names and number, mobile, birthday and
 * related ids, all nullable strings.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class PersonBean : Serializable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Remark") var remark: String? = null
    @SerializedName("CertType") var certType: String? = null
    @SerializedName("CertTypeName") var certTypeName: String? = null
    @SerializedName("CertTypeEnName") var certTypeEnName: String? = null
    @SerializedName("CertNo") var certNo: String? = null
    @SerializedName("Mobile") var mobile: String? = null
    @SerializedName("Children") var children: String? = null
    @SerializedName("Birthday") var birthday: String? = null
    @SerializedName("Fid") var fid: String? = null

    var select: Boolean = false
}
