/*
 * Interaction message entry that also feeds a multi-type list adapter. itemType returns type, so
 * the Type value from the server picks the row layout. When keys are missing, Type defaults to 1,
 * Mutual to 0 and ReplyPermission to 2.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity as ItemTypeProvider

import java.io.Serializable

@Keep
class InteractMsgBean : Serializable,ItemTypeProvider {
    // 列表条目类型即互动类型
    override val itemType: Int
        get() = type

    @SerializedName("UserId") var userId: String = ""// 用户id
    @SerializedName("Type") var type: Int = 1// 类型
    @SerializedName("Mutual") var mutual: Int = 0//是否互关
    @SerializedName("AddTime") var addTime: String = ""
    @SerializedName("PostId") var postId: String = ""// 动态id
    @SerializedName("Remark") var remark: String? = null
    @SerializedName("Content") var content: String? = null// 评论内容
    @SerializedName("Photo") var photo: String = ""
    @SerializedName("UserName") var userName: String? = null// 用户昵称
    @SerializedName("CommentId") var commentId: String? = null

    @SerializedName("ReplyPermission") var replyPermission: Int = 2

    /**
     * These constants equal possible Type values and so also equal the itemType values an adapter
     * can register layouts for.
     */
    companion object {
        const val INTERACT_TYPE_1 = 1
        const val INTERACT_TYPE_2 = 2
        const val INTERACT_TYPE_3 = 3
    }

}
