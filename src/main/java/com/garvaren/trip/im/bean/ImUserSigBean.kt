package com.garvaren.trip.im.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 * What im_uesr_sig returns: the IM account and its signature, handed to TUILogin.login.
 */
@Keep
class ImUserSigBean : Serializable {
    @SerializedName("UserId") var userId: String = ""
    @SerializedName("UserSig") var userSig: String = ""
}
