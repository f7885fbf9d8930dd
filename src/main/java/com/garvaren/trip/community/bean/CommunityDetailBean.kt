package com.garvaren.trip.community.bean

import androidx.annotation.Keep

import com.garvaren.trip.product.bean.ProductBean

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityDetailBean : Serializable {
    var Id: String = ""
    var PostId: String = ""
    var UserId: String = ""
    var Type = 1    //1、旅游圈 2、旅游策略
    var Title: String? = null  //标题
    var Photo: String? = null   //发布人头像
    var UserName: String? = null   //发布人昵称
    var AddTime: String? = null     //发布时间
    var TypeName: String? = null    //旅游圈版块名：晒美食、晒美景、疯狂吐槽、情感天地、消息、求曝光
    var ImageList: ArrayList<String>? = ArrayList()    //图片列表
    var TravelNotesContent: ArrayList<TravelNotesContentBean>? = ArrayList()    //旅游攻略内容列表
    var Trip: ArrayList<TripBean>? = ArrayList()        //攻略行程列表

    var ProductList: ArrayList<ProductBean>? = ArrayList()    //旅游保险列表
    var LikeNum = 0 //点赞数量
    var CommentNum = 0  //评论数量
    var CollectNum = 0  //收藏数量
    var StrategyContent: String? = null
    /**
     * Kept as a string code, matching the nullable UserShowType and UserCommentType strings in
     * CommunityPostCreateBean.
     */
    var UserShowType = "1"//显示类型
    var UserCommentType = "1"//名字显示类型
    var UserTop=0

    /**
     * CommunityPostCreateBean's content and trip lists hold this nested type too, so changes here
     * affect both the detail and the create models.
     */
    @Keep
    class TravelNotesContentBean : Serializable {
        var path: String? = null    //如果type是图片，某图片地址
        var Content: String? = null //内容，type为文本或标题时有
        var Type: String? = null   //内容类型   用常量值表示
        companion object {
            const val TYPE_IMAGE = "image"
            const val TYPE_TEXT = "text"
            const val TYPE_TITLE = "title"
        }
    }

    @Keep
    class TripBean : Serializable {
        var Date: String? = null    //旅游日期
        var StartAreaName: String? = null   //出发地
        var EndAreaName: String? = null //目的地
        var Attractions: ArrayList<String>? = ArrayList()//行程，内容为景点名称，若无，则是空串
    }

    var Like: Int = 0   //是否已点赞
    var Collect=0
    var Essential = 0   //0、未精华，1、精华帖子
    var Top=1 //是否置顶--（管理员操作能力）
    var Author=1
    var Follow=0
}
