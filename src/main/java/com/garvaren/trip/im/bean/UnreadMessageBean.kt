package com.garvaren.trip.im.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Unread counts as text; a blank count means nothing unread.
 */
@Keep
class UnreadMessageBean : Serializable {
    @SerializedName("UnreadMessageCount") var unreadMessageCount: String? = null
    @SerializedName("UnreadInteractCount") var unreadInteractCount: String? = null
    @SerializedName("UnreadFriendTrendsCount") var unreadFriendTrendsCount: String? = null
}
