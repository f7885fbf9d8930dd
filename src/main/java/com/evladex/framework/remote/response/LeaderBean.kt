/*
 * Holds one profile record that Gson fills from a server response, with each field bound to a
 * capitalised JSON key through SerializedName. The class has a no-argument constructor, so Gson
 * runs the initialisers below, and any key missing from the JSON keeps its default. It is
 * Serializable, so a parsed record can be passed whole.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class LeaderBean : Serializable {

    @SerializedName("Introduce") var introduce: String? = null

    //导师头像
    @SerializedName("LifeImage") var lifeImage: String? = null

    //工作站名
    @SerializedName("UserName") var userName: String? = null

    //服务路线
    @SerializedName("ServiceRoute") var serviceRoute: ArrayList<String>? = null

    //标签
    @SerializedName("CustomerGroupId") var customerGroupId: String? = null

    //标签
    @SerializedName("CustomerGroupName") var customerGroupName: String? = null

    //成长等级
    @SerializedName("Level") var level: String? = null
    /**
     * The sort value sent with the level stays null when its key is missing, while type falls back
     * to -1.
     */
    @SerializedName("LevelSort") var levelSort: Int? = null
    /**
     * The colour values are kept as raw strings, and nothing in this class parses them.
     */
    @SerializedName("LevelTextColor") var levelTextColor: String? = null
    @SerializedName("LevelBackgroundColor") var levelBackgroundColor: String? = null

    //工作站ID
    @SerializedName("Id") var id: String = ""

    //导师擅长的信息的标签
    @SerializedName("SkillLabel") var skillLabel: ArrayList<String>? = null

    companion object {
        /**
         * These are named values for the type field, but this class never compares type against
         * them.
         */
        const val WAITER_TYPE_LEADER = 1
        const val WAITER_TYPE_PHOTO = 2
        const val WAITER_TYPE_DRIVER = 3
    }

    /**
     * Stays -1 when the response has no Type key, and -1 matches none of the three constants
     * above.
     */
    @SerializedName("Type") var type = -1

    //地区
    @SerializedName("Area") var area: ArrayList<String>? = null

    //职业标签
    @SerializedName("TypeName") var typeName: String? = null

    //服务次数
    @SerializedName("ServiceNum") var serviceNum: String = ""

    //评分
    @SerializedName("Score") var score: String? = null

    /**
     * Stays null rather than empty when its key is absent, so callers must check for null before
     * iterating; this holds for every list field in the class.
     */
    @SerializedName("PhotoWorks") var photoWorks: ArrayList<String>? = null

    //服务视频
    @SerializedName("VideoWorks") var videoWorks: ArrayList<String>? = null

    //从业年限
    @SerializedName("WorkYear") var workYear: String? = null

    //性别
    @SerializedName("Gender") var gender: String? = null

    //年龄
    @SerializedName("Age") var age: String? = null

    //参考价格
    @SerializedName("Price") var price: String? = null


    @SerializedName("WxMiniProgramType") var wxMiniProgramType = 0 //小程序类型：0-正式，1-体验版，2-开发版
    @SerializedName("WxMiniCompressionType") var wxMiniCompressionType = 1//缩略图转入方式 0-网络图片 1-本地图片

    @SerializedName("WxMiniPath") var wxMiniPath: String? = null
    @SerializedName("WxMiniDesc") var wxMiniDesc: String? = null //小程序信息描述
    @SerializedName("WxMiniWebPageUrl") var wxMiniWebPageUrl: String? = null //兼容低版本的网页链接
    @SerializedName("WxMiniTitle") var wxMiniTitle: String? = null //小程序标题

    @SerializedName("WxMiniUserName") var wxMiniUserName: String? = null

    //小程序缩略图
    @SerializedName("WxMiniThumbData") var wxMiniThumbData: String? = null
}
