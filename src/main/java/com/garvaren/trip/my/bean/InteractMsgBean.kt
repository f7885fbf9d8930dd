package com.garvaren.trip.my.bean

import androidx.annotation.Keep

import o5.a_2 as ItemTypeProvider

import java.io.Serializable

@Keep
class InteractMsgBean : Serializable,ItemTypeProvider {
    // 列表条目类型即互动类型
    override val itemType: Int
        get() = Type

    var UserId: String = ""// 用户id
    var Type: Int = 1// 类型
    var Mutual: Int = 0//是否互关
    var AddTime: String = ""
    var PostId: String = ""// 动态id
    var Remark: String? = null
    var Content: String? = null// 评论内容
    var Photo: String = ""
    var UserName: String? = null// 用户昵称
    var CommentId: String? = null

    var ReplyPermission: Int = 2

    /**
     * These are the known Type values. Any other Type is still returned unchanged as itemType.
     */
    companion object {
        const val INTERACT_TYPE_1 = 1
        const val INTERACT_TYPE_2 = 2
        const val INTERACT_TYPE_3 = 3
    }

}
