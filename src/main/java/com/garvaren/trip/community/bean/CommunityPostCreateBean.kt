/*
 * Holds a community post being created, created from a draft or edited, serialized by Gson under
 * the @SerializedName keys. OperationType takes one of the companion codes, and DraftId names the
 * draft when it is 1. The body lists reuse CommunityDetailBean's nested block and trip types, so
 * lists read from a post detail fit here without conversion. InsureListBean carries selectable
 * insurance items with a local checked flag.
 */
package com.garvaren.trip.community.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityPostCreateBean :Serializable{
    @SerializedName("OperationType") var operationType = 0//操作类型  0、创建新帖子，1、从草稿创建帖子，2、编辑已发布的帖子
    /**
     * Starts null and pairs with OperationType TYPE_DRAFT, where it names the draft the post comes
     * from.
     */
    @SerializedName("DraftId") var draftId: String? = null    //草稿Id：
    @SerializedName("Draft") var draft: Int = 0;    //是否保存为草稿
    @SerializedName("Type") var type = 1    //1、旅游圈 2、旅游策略
    @SerializedName("Title") var title: String? = null  //标题
    @SerializedName("Image") var image: String? = null   //封面
    /**
     * Unlike the two lists below, this starts null, so it stays null rather than empty when never
     * set.
     */
    @SerializedName("ImageList") var imageList: ArrayList<String>? = null    //图片列表
    @SerializedName("TravelNotesContent") var travelNotesContent: ArrayList<CommunityDetailBean.TravelNotesContentBean>? = ArrayList()    //旅游攻略内容列表
    @SerializedName("Trip") var trip: ArrayList<CommunityDetailBean.TripBean>? = ArrayList()        //攻略行程列表

    @SerializedName("InsureList") var insureList: ArrayList<InsureListBean>? = null //旅游保险
    @SerializedName("UserShowType") var userShowType:String? = null //1显示头像，2显示默认头像
    @SerializedName("UserCommentType") var userCommentType:String? = null //1评论显示名字，2评论显示昵称
    @SerializedName("StrategyContent") var strategyContent: String? = null


    @Keep
    class TravelNotesContentBean :Serializable {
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
    class TripBean :Serializable {
        @SerializedName("Date") var date: String? = null    //旅游日期
        @SerializedName("StartAreaName") var startAreaName: String? = null   //出发地
        @SerializedName("EndAreaName") var endAreaName: String? = null //目的地
        @SerializedName("Attractions") var attractions: ArrayList<String>? = ArrayList()//行程，内容为景点名称，若无，则是空串
    }
    @Keep
    class InsureListBean  {
        var checked = false
        @SerializedName("TotalFee") var totalFee: String? = null
        @SerializedName("Price") var price: String? = null
        /**
         * A nullable Int, so a missing Id stays null rather than becoming 0.
         */
        @SerializedName("Id") var id: Int? = null
        @SerializedName("NoticeHtml") var noticeHtml: String? = null
        @SerializedName("Notice") var notice: String? = null
        @SerializedName("Medical") var medical: String? = null
        @SerializedName("Guarantee") var guarantee: String? = null
        @SerializedName("ProductName") var productName: String? = null
        @SerializedName("Accident") var accident: String? = null
        @SerializedName("PackageName") var packageName: String? = null

    }

    companion object {
        const val TYPE_NEW = 0
        const val TYPE_DRAFT =1
        const val TYPE_EDIT = 2
    }
}
