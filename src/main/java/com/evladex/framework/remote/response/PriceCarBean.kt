package com.evladex.framework.remote.response

import o5.a_2 as ItemTypeProvider
import java.io.Serializable

class PriceCarBean : Serializable, ItemTypeProvider {

    var type = 1

    var Title: String? = null
    var Price: String? = null
    var Remark: String? = null
    var Image: String? = null

    /**
     * 车辆搜索需要的数据
     */
    var checked = false
    var Name: String? = null
    /**
     * Stays -1 until assigned.
     */
    var Id = -1

    companion object {
        val TYPE_HOTEL_NO_IMAGE = 1
        val TYPE_HOTEL_IMAGE = 2
        val TYPE_CAR_NO_IMAGE = 3
        val TYPE_CAR_IMAGE = 4
    }

    /**
     * A null, empty or whitespace-only Image gives TYPE_HOTEL_NO_IMAGE. Any other value gives
     * TYPE_HOTEL_IMAGE.
     */
    override val itemType: Int get() {
        return if (Image.isNullOrBlank().not()) TYPE_HOTEL_IMAGE else TYPE_HOTEL_NO_IMAGE
    }

}
