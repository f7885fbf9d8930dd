package com.garvaren.trip.im.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 * One hit of search_user; its IM account id opens the chat.
 */
@Keep
class ImUserBean : Serializable {
    @SerializedName("ImUserId") var imUserId: String = ""
}
