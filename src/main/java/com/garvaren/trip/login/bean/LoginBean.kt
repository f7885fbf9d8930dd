/*
 * Holds a signed-in user's profile and session token. Each property maps through @SerializedName
 * to a capitalised JSON key, so the Kotlin names can change but the key strings must match the
 * data. Serializable lets the whole object travel in an Intent or Bundle.
 */
package com.garvaren.trip.login.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class LoginBean : Serializable {
    @SerializedName("Token") var token: String? = null
    @SerializedName("OpenId") var openId: String? = null
    @SerializedName("UnionId") var unionId: String? = null
    @SerializedName("Mobile") var mobile: String? = null
    @SerializedName("NickName") var nickName: String? = null
    @SerializedName("Photo") var photo: String? = null
    /**
     * The three binding flags start at 0 rather than null, so an absent key leaves 0 when the
     * object is built through its no-argument constructor.
     */
    @SerializedName("BindWechat") var bindWechat: Int? = 0
    @SerializedName("BindAlipay") var bindAlipay: Int? = 0
    @SerializedName("BindQQ") var bindQQ: Int? = 0
    @SerializedName("Id") var id: String? = null
    @SerializedName("Gender") var gender: Int? = null
    @SerializedName("GenderName") var genderName: String? = null
    @SerializedName("Birthday") var birthday: String? = null
    @SerializedName("BirthdayFormat") var birthdayFormat: String? = null
    @SerializedName("PersonalStatus") var personalStatus: String? = null
    @SerializedName("PersonalLike") var personalLike: MutableList<String>? = null
    @SerializedName("PersonalLikeName") var personalLikeName: MutableList<String>? = null
}
