package com.garvaren.trip.im.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Result of opening a red packet. received == 1 means it was claimed; otherwise message says why not.
 */
@Keep
class SendRedReceiveBean : Serializable {
    @SerializedName("Received") var received: Int = 0
    @SerializedName("ReceiveUserId") var receiveUserId: String? = null
    @SerializedName("ScoreReceiveStatus") var scoreReceiveStatus: Int? = null
    @SerializedName("Message") var message: String? = null
}
