/*
 * Gson fills these fields from the capitalized keys named in @SerializedName. Both classes have
 * no-argument constructors, so a key absent from the JSON keeps its default: counts stay 0 and
 * record stays an empty list. Being Serializable, a parsed detail can be put in an Intent extra.
 */
package com.garvaren.trip.im.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 * A red packet with its claims so far.
 */
@Keep
class SendRedDetailBean : Serializable {
    @SerializedName("UserName") var userName: String? = null
    @SerializedName("Intro") var intro: String? = null
    @SerializedName("Quantity") var quantity: Int = 0
    @SerializedName("ReceiveQuantity") var receiveQuantity: Int = 0
    @SerializedName("TotalScore") var totalScore: Int = 0
    @SerializedName("ReceiveScore") var receiveScore: Int = 0
    @SerializedName("ScoreReceiveScore") var scoreReceiveScore: Int = 0
    @SerializedName("Record") var record: ArrayList<RecordBean> = ArrayList()

    @Keep
    class RecordBean : Serializable {
        @SerializedName("UserName") var userName: String? = null
        @SerializedName("AddTime") var addTime: String? = null
        @SerializedName("Score") var score: String? = null
        @SerializedName("Photo") var photo: String? = null
    }
}
