/*
 * Holds the recommendation slots Gson reads from an ad response: three optional lists of
 * AdInfoBean for the top, waist and popup positions, where each entry carries a title, an image, a
 * link and a display frequency.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class AdBean : Serializable {

    @SerializedName("TopList") var topList: ArrayList<AdInfoBean>? = null //置顶推荐位
    @SerializedName("WaistList") var waistList: ArrayList<AdInfoBean>? = null //腰部推荐位
    @SerializedName("PopupList") var popupList: ArrayList<AdInfoBean>? = null //弹窗推荐位

    @Keep
    class AdInfoBean : Serializable {
        @SerializedName("Title") var title: String? = null //标题
        @SerializedName("Image") var image: String? = null //图片
        /**
         * Stays 2 when the JSON omits LinkType, and ShowFrequency falls back to 2 the same way.
         */
        @SerializedName("LinkType") var linkType: Int = 2 //跳转类型
        @SerializedName("LinkVal") var linkVal: String? = null //链接值
        @SerializedName("ShowFrequency") var showFrequency: Int = 2 //显示频次
    }
}
