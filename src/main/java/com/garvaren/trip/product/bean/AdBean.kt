package com.garvaren.trip.product.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class AdBean : Serializable {

    var TopList: ArrayList<AdInfoBean>? = null //置顶推荐位
    var WaistList: ArrayList<AdInfoBean>? = null //腰部推荐位
    var PopupList: ArrayList<AdInfoBean>? = null //弹窗推荐位

    /**
     * Stays Serializable so that an AdBean holding these lists can itself be serialized.
     */
    @Keep
    class AdInfoBean : Serializable {
        var Title: String? = null //标题
        var Image: String? = null //图片
        var LinkType: Int = 2 //跳转类型
        var LinkVal: String? = null //链接值
        var ShowFrequency: Int = 2 //显示频次
    }
}
