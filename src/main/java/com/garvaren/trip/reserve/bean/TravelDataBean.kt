package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 出行信息获取的表单对象
 */
@Keep
class TravelDataBean:Serializable {
    /**
     * 联系人
     */
    var UserName: String = ""
    /**
     * 联系人手机号码
     */
    var Mobile: String = ""

    /**
     * 车型
     */
    var CarAttribute: ArrayList<String>? = null
}
