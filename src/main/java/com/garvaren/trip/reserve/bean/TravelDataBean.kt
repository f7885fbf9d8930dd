package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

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
    @SerializedName("UserName") var userName: String = ""
    /**
     * 联系人手机号码
     */
    @SerializedName("Mobile") var mobile: String = ""

    /**
     * 车型
     */
    @SerializedName("CarAttribute") var carAttribute: ArrayList<String>? = null
}
