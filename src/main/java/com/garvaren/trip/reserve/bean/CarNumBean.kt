package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 获取所有租车的 前端接口返回数据
 */
@Keep
class CarNumBean(carTypeName:String?, carNum:Int?):Serializable {
    //车型名称
    var CarTypeName:String? = carTypeName
    //数量
    var CarNum:Int? = carNum
}
