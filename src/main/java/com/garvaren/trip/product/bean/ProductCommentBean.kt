package com.garvaren.trip.product.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ProductCommentBean : Serializable {
    var Comment: CommentBean? = null
    var LastComment: CommentBean? = null
    var Num: String? = null
    /**
     * Score, Num and TotalNum are Strings, so parse them before doing any arithmetic.
     */
    var Score: String? = null
    var Satisfaction: String? = null
    var TotalNum: String? = null
    var TagList: ArrayList<TagBean>? = null
    /**
     * Sort and CommentType both hold CommentTypeBean, TagList and CommentTag both hold TagBean,
     * and ScoreItem and CommentScore both hold ScoreBean.
     */
    var Sort: ArrayList<CommentTypeBean>? = null
    var ScoreItem: ArrayList<ScoreBean>? = null
    var List: ArrayList<CommentBean>? = null
    var CommentType: ArrayList<CommentTypeBean>? = null
    var CommentTag: ArrayList<TagBean>? = null
    var CommentScore: ArrayList<ScoreBean>? = null

    class CommentBean : Serializable {
        var Id: String? = null //评论ID
        var Content: String? = null //评论内容
        var Photo: String? = null //用户头像
        var AddTime: String? = null //时间
        var NickName: String? = null //用户昵称
    }

    class CommentTypeBean : Serializable {
        var Name: String? = null //名称
        var Type: String? = null //值
        /**
         * This selection state lives on the bean and stays false until set.
         */
        var select = false //是否选择
    }

    class TagBean : Serializable {
        var TagName: String? = null //标签名称
        var Num: String? = null //评论次数
    }

    class CommentScoreBean : Serializable {
        var ScoreName: String? = null //评分名称
        var Score: String? = null //评分
        var select = false
    }

    class ScoreBean : Serializable {
        var Score: String? = null
        var Name: String? = null
        var select = false
    }
}
