package com.garvaren.trip.community.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityCommentBean : Serializable {
    var AddTime: String? = null
    var Content: String? = null
    var Photo: String? = null
    var UserName: String? = null
    /**
     * Id and UserId default to empty strings, so they can be compared without null checks.
     */
    var Id: String = ""
    var UserId: String = ""
    var ReplyPermission: Int = 1
    var Author: Int = 2
    /**
     * Replies reuse this class instead of a separate type, so each reply can carry its own Replay
     * list.
     */
    var Replay: ArrayList<CommunityCommentBean>? = ArrayList()

    @Keep
    class ReplayBean : Serializable {
        var AddTime: String?=null
        var Content: String?=null
        var Photo: String?=null
        var UserName: String?=null
        var UserId: String=""
        var Author = 2
    }
}
