package com.evladex.framework.remote.response

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable, so it can be passed whole wherever a java.io.Serializable value is accepted. Every
 * field is mutable and, except Id, ServiceNum and the WxMini type fields, nullable.
 */
class LeaderBean : Serializable {

    var Introduce: String? = null

    //导师头像
    var LifeImage: String? = null

    //工作站名
    var UserName: String? = null

    //服务路线
    var ServiceRoute: ArrayList<String>? = null

    //标签
    var CustomerGroupId: String? = null

    //标签
    var CustomerGroupName: String? = null

    //成长等级
    var Level: String? = null
    var LevelSort: Int? = null
    var LevelTextColor: String? = null
    var LevelBackgroundColor: String? = null

    //工作站ID
    var Id: String = ""

    //导师擅长的信息的标签
    var SkillLabel: ArrayList<String>? = null

    companion object {
        const val WAITER_TYPE_LEADER = 1
        const val WAITER_TYPE_PHOTO = 2
        const val WAITER_TYPE_DRIVER = 3
    }

    /**
     * Stays -1, outside the WAITER_TYPE_ values 1 to 3, until assigned.
     */
    var Type = -1

    //地区
    var Area: ArrayList<String>? = null

    //职业标签
    var TypeName: String? = null

    //服务次数
    var ServiceNum: String = ""

    //评分
    var Score: String? = null

    var PhotoWorks: ArrayList<String>? = null

    //服务视频
    var VideoWorks: ArrayList<String>? = null

    //从业年限
    var WorkYear: String? = null

    //性别
    var Gender: String? = null

    //年龄
    var Age: String? = null

    //参考价格
    var Price: String? = null


    /**
     * Default 0 selects the release mini program; 1 and 2 are the trial and development builds.
     */
    var WxMiniProgramType = 0 //小程序类型：0-正式，1-体验版，2-开发版
    /**
     * Default 1 means the thumbnail comes from a local image rather than a network one.
     */
    var WxMiniCompressionType = 1//缩略图转入方式 0-网络图片 1-本地图片

    var WxMiniPath: String? = null
    var WxMiniDesc: String? = null //小程序信息描述
    var WxMiniWebPageUrl: String? = null //兼容低版本的网页链接
    var WxMiniTitle: String? = null //小程序标题

    var WxMiniUserName: String? = null

    //小程序缩略图
    var WxMiniThumbData: String? = null
}
