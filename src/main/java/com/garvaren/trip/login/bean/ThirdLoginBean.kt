/*
 * Wraps a user profile with a step number that stays 1 when the Step key is absent.
 */
package com.garvaren.trip.login.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ThirdLoginBean : Serializable {
    @SerializedName("UserInfo") var userInfo: LoginBean? = null
    @SerializedName("Step") var step = 1
}
