package com.evladex.framework.remote.response

import java.io.Serializable

/**
 * 仅包车类型
 */
class OnlyCarDataBean : Serializable {
    /**
     * Stays -1 until assigned.
     */
    var Type = -1
    //价格
    var Price: String? = null
    //评分
    var Score: String? = null
    var SeriesName: String? = null
    var SeriesYear: String? = null
    var LuggageSize: String? = null
    var CarId: String? = null
    var UserName: String? = null
    //车辆级别
    var Level: String? = null
    //车的图片
    var CarImage: String? = null
    var LifeImage: String? = null

    /**
     * Starts false for every new instance, independent of the other fields.
     */
    var checked = false
    var WaiterId: String? = null


}
