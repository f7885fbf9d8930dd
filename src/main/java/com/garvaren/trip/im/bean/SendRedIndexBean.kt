package com.garvaren.trip.im.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Data for the send-red-packet screen: group size, the user's score and the texts shown.
 */
@Keep
class SendRedIndexBean : Serializable {
    @SerializedName("GroupNum") var groupNum: Int = 0
    @SerializedName("UserScore") var userScore: Int = 0
    @SerializedName("Tips") var tips: String? = null
    @SerializedName("ScoreRedPacketIntro") var scoreRedPacketIntro: String? = null
}
