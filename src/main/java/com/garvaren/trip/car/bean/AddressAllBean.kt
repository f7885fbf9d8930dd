package com.garvaren.trip.car.bean

import androidx.annotation.Keep
import com.evladex.framework.remote.response.AddressBean
import java.io.Serializable

/**
 * A category of addresses; LocationList starts empty, never null.
 */
@Keep
class AddressAllBean:Serializable {
    var Name: String?=null//分类名称

    var Icon: String?=null//分类图标

    var Type: Int=0//分类类型

    var LocationList: ArrayList<AddressBean> = ArrayList()
}
