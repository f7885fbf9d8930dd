package com.garvaren.trip.my.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * List starts empty and is never null. Each entry has Type -1 and State 1 until set.
 */
@Keep
class NoticeSetBean : Serializable {
    var Name: String = ""
    var List: ArrayList<NoticeListBean> = ArrayList()
    @Keep
    class NoticeListBean{
        var Name: String? = null
        var Type: Int = -1
        var State: Int = 1
    }

}
