package com.garvaren.trip.community.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityPostCreateBean :Serializable{
    /**
     * The values match the companion constants TYPE_NEW = 0, TYPE_DRAFT = 1 and TYPE_EDIT = 2.
     */
    var OperationType = 0//操作类型  0、创建新帖子，1、从草稿创建帖子，2、编辑已发布的帖子
    var DraftId: String? = null    //草稿Id：
    /**
     * This is an Int flag, not a Boolean.
     */
    var Draft: Int = 0;    //是否保存为草稿
    var Type = 1    //1、旅游圈 2、旅游策略
    var Title: String? = null  //标题
    var Image: String? = null   //封面
    /**
     * ImageList and InsureList start null, unlike the empty-list defaults above, so assign them
     * before adding items.
     */
    var ImageList: ArrayList<String>? = null    //图片列表
    /**
     * These lists are typed with CommunityDetailBean's nested classes, so detail content can be
     * reused here without conversion.
     */
    var TravelNotesContent: ArrayList<CommunityDetailBean.TravelNotesContentBean>? = ArrayList()    //旅游攻略内容列表
    var Trip: ArrayList<CommunityDetailBean.TripBean>? = ArrayList()        //攻略行程列表

    var InsureList: ArrayList<InsureListBean>? = null //旅游保险
    var UserShowType:String? = null //1显示头像，2显示默认头像
    var UserCommentType:String? = null //1评论显示名字，2评论显示昵称
    var StrategyContent: String? = null


    @Keep
    class TravelNotesContentBean :Serializable {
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
    class TripBean :Serializable {
        var Date: String? = null    //旅游日期
        var StartAreaName: String? = null   //出发地
        var EndAreaName: String? = null //目的地
        var Attractions: ArrayList<String>? = ArrayList()//行程，内容为景点名称，若无，则是空串
    }
    @Keep
    class InsureListBean  {
        var checked = false
        var TotalFee: String? = null
        var Price: String? = null
        var Id: Int? = null
        var NoticeHtml: String? = null
        var Notice: String? = null
        var Medical: String? = null
        var Guarantee: String? = null
        var ProductName: String? = null
        var Accident: String? = null
        var PackageName: String? = null

    }

    companion object {
        const val TYPE_NEW = 0
        const val TYPE_DRAFT =1
        const val TYPE_EDIT = 2
    }
}
