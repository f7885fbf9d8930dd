package com.garvaren.trip.login.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class LoginBean : Serializable {
    var Token: String? = null
    var OpenId: String? = null
    var UnionId: String? = null
    var Mobile: String? = null
    var NickName: String? = null
    var Photo: String? = null
    var BindWechat: Int? = 0
    var BindAlipay: Int? = 0
    var BindQQ: Int? = 0
    var Id: String? = null
    var Gender: Int? = null
    var GenderName: String? = null
    var Birthday: String? = null
    var BirthdayFormat: String? = null
    var PersonalStatus: String? = null
    var PersonalLike: MutableList<String>? = null
    var PersonalLikeName: MutableList<String>? = null
}
