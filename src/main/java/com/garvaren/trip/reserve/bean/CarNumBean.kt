package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 获取所有租车的 前端接口返回数据
 */
@Keep
class CarNumBean(carTypeName:String?, carNum:Int?):Serializable {
    //车型名称
    @SerializedName("CarTypeName") var carTypeName:String? = carTypeName
    //数量
    @SerializedName("CarNum") var carNum:Int? = carNum
}
