/*
 * Holds a product's review data as Gson reads it: summary figures such as count, score and
 * satisfaction kept as strings, the first and latest comment, the comment list, and lists of tags,
 * sort or type filters and per-item scores. The filter and score entry classes add a select flag
 * with no @SerializedName, which Gson still maps under the key "select"; when nothing is sent it
 * stays false.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ProductCommentBean : Serializable {
    @SerializedName("Comment") var comment: CommentBean? = null
    @SerializedName("LastComment") var lastComment: CommentBean? = null
    @SerializedName("Num") var num: String? = null
    @SerializedName("Score") var score: String? = null
    @SerializedName("Satisfaction") var satisfaction: String? = null
    @SerializedName("TotalNum") var totalNum: String? = null
    @SerializedName("TagList") var tagList: ArrayList<TagBean>? = null
    /**
     * Sort and CommentType share the CommentTypeBean shape, and ScoreItem and CommentScore share
     * ScoreBean.
     */
    @SerializedName("Sort") var sort: ArrayList<CommentTypeBean>? = null
    @SerializedName("ScoreItem") var scoreItem: ArrayList<ScoreBean>? = null
    @SerializedName("List") var list: ArrayList<CommentBean>? = null
    @SerializedName("CommentType") var commentType: ArrayList<CommentTypeBean>? = null
    /**
     * TagList and CommentTag both hold TagBean entries, where Num is the comment count as text.
     */
    @SerializedName("CommentTag") var commentTag: ArrayList<TagBean>? = null
    @SerializedName("CommentScore") var commentScore: ArrayList<ScoreBean>? = null

    class CommentBean : Serializable {
        @SerializedName("Id") var id: String? = null //评论ID
        @SerializedName("Content") var content: String? = null //评论内容
        @SerializedName("Photo") var photo: String? = null //用户头像
        @SerializedName("AddTime") var addTime: String? = null //时间
        @SerializedName("NickName") var nickName: String? = null //用户昵称
    }

    class CommentTypeBean : Serializable {
        @SerializedName("Name") var name: String? = null //名称
        @SerializedName("Type") var type: String? = null //值
        var select = false //是否选择
    }

    class TagBean : Serializable {
        @SerializedName("TagName") var tagName: String? = null //标签名称
        @SerializedName("Num") var num: String? = null //评论次数
    }

    /**
     * Similar to ScoreBean but keyed by ScoreName instead of Name.
     */
    class CommentScoreBean : Serializable {
        @SerializedName("ScoreName") var scoreName: String? = null //评分名称
        @SerializedName("Score") var score: String? = null //评分
        var select = false
    }

    class ScoreBean : Serializable {
        @SerializedName("Score") var score: String? = null
        @SerializedName("Name") var name: String? = null
        var select = false
    }
}
