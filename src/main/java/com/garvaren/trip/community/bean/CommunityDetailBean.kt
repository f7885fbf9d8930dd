/*
 * Holds the full view of one community post read through Gson: author details, title and body,
 * linked products, counters, and the viewer's like, collect and follow flags. Type separates
 * travel-circle posts from strategy posts, whose body comes as TravelNotesContent blocks and Trip
 * days. The two nested beans are the element types of those lists, and CommunityPostCreateBean
 * uses them too, so the same block and trip data serve both reading and creating posts.
 */
package com.garvaren.trip.community.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.garvaren.trip.product.bean.ProductBean

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityDetailBean : Serializable {
    @SerializedName("Id") var id: String = ""
    @SerializedName("PostId") var postId: String = ""
    @SerializedName("UserId") var userId: String = ""
    @SerializedName("Type") var type = 1    //1、旅游圈 2、旅游策略
    @SerializedName("Title") var title: String? = null  //标题
    @SerializedName("Photo") var photo: String? = null   //发布人头像
    @SerializedName("UserName") var userName: String? = null   //发布人昵称
    @SerializedName("AddTime") var addTime: String? = null     //发布时间
    @SerializedName("TypeName") var typeName: String? = null    //旅游圈版块名：晒美食、晒美景、疯狂吐槽、情感天地、消息、求曝光
    /**
     * Lists start empty rather than null, so a missing key leaves an empty list here and in the
     * list fields below.
     */
    @SerializedName("ImageList") var imageList: ArrayList<String>? = ArrayList()    //图片列表
    @SerializedName("TravelNotesContent") var travelNotesContent: ArrayList<TravelNotesContentBean>? = ArrayList()    //旅游攻略内容列表
    @SerializedName("Trip") var trip: ArrayList<TripBean>? = ArrayList()        //攻略行程列表

    @SerializedName("ProductList") var productList: ArrayList<ProductBean>? = ArrayList()    //旅游保险列表
    @SerializedName("LikeNum") var likeNum = 0 //点赞数量
    @SerializedName("CommentNum") var commentNum = 0  //评论数量
    @SerializedName("CollectNum") var collectNum = 0  //收藏数量
    @SerializedName("StrategyContent") var strategyContent: String? = null
    /**
     * Kept as strings, unlike the Int flags, so the values compare as "1" and not 1.
     */
    @SerializedName("UserShowType") var userShowType = "1"//显示类型
    @SerializedName("UserCommentType") var userCommentType = "1"//名字显示类型
    @SerializedName("UserTop") var userTop=0

    @Keep
    class TravelNotesContentBean : Serializable {
        var path: String? = null    //如果type是图片，某图片地址
        @SerializedName("Content") var content: String? = null //内容，type为文本或标题时有
        @SerializedName("Type") var type: String? = null   //内容类型   用常量值表示
        companion object {
            const val TYPE_IMAGE = "image"
            const val TYPE_TEXT = "text"
            const val TYPE_TITLE = "title"
        }
    }

    @Keep
    class TripBean : Serializable {
        @SerializedName("Date") var date: String? = null    //旅游日期
        @SerializedName("StartAreaName") var startAreaName: String? = null   //出发地
        @SerializedName("EndAreaName") var endAreaName: String? = null //目的地
        /**
         * An empty string marks a day with no attraction, so entries may be blank.
         */
        @SerializedName("Attractions") var attractions: ArrayList<String>? = ArrayList()//行程，内容为景点名称，若无，则是空串
    }

    @SerializedName("Like") var like: Int = 0   //是否已点赞
    @SerializedName("Collect") var collect=0
    @SerializedName("Essential") var essential = 0   //0、未精华，1、精华帖子
    @SerializedName("Top") var top=1 //是否置顶--（管理员操作能力）
    @SerializedName("Author") var author=1
    @SerializedName("Follow") var follow=0
}
