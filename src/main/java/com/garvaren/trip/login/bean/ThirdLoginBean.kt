package com.garvaren.trip.login.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ThirdLoginBean : Serializable {
    var UserInfo: LoginBean? = null
    var Step = 1
}
