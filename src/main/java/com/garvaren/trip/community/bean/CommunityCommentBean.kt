/*
 * Holds one community comment read from JSON by Gson under the capitalized keys in
 * @SerializedName. Replies are the same class, nested in Replay, so a reply can hold replies of
 * its own.
 */
package com.garvaren.trip.community.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityCommentBean : Serializable {
    @SerializedName("AddTime") var addTime: String? = null
    @SerializedName("Content") var content: String? = null
    @SerializedName("Photo") var photo: String? = null
    @SerializedName("UserName") var userName: String? = null
    /**
     * Defaults to an empty string, not null, when the Id key is absent.
     */
    @SerializedName("Id") var id: String = ""
    @SerializedName("UserId") var userId: String = ""
    @SerializedName("ReplyPermission") var replyPermission: Int = 1
    @SerializedName("Author") var author: Int = 2
    /**
     * Starts as an empty list, so a comment with no Replay key gets an empty list rather than
     * null.
     */
    @SerializedName("Replay") var replay: ArrayList<CommunityCommentBean>? = ArrayList()

    @Keep
    class ReplayBean : Serializable {
        @SerializedName("AddTime") var addTime: String?=null
        @SerializedName("Content") var content: String?=null
        @SerializedName("Photo") var photo: String?=null
        @SerializedName("UserName") var userName: String?=null
        @SerializedName("UserId") var userId: String=""
        @SerializedName("Author") var author = 2
    }
}
