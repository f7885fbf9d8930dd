/*
 * Holds one record that Gson reads from capitalised JSON keys, covering car, price, score and
 * image fields. It is Serializable, so the whole record can be passed between components.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 仅包车类型
 */
class OnlyCarDataBean : Serializable {
    /**
     * Stays -1 when the JSON has no Type key.
     */
    @SerializedName("Type") var type = -1
    //价格
    @SerializedName("Price") var price: String? = null
    //评分
    @SerializedName("Score") var score: String? = null
    @SerializedName("SeriesName") var seriesName: String? = null
    @SerializedName("SeriesYear") var seriesYear: String? = null
    @SerializedName("LuggageSize") var luggageSize: String? = null
    @SerializedName("CarId") var carId: String? = null
    @SerializedName("UserName") var userName: String? = null
    //车辆级别
    @SerializedName("Level") var level: String? = null
    //车的图片
    @SerializedName("CarImage") var carImage: String? = null
    @SerializedName("LifeImage") var lifeImage: String? = null

    /**
     * Has no SerializedName, so Gson matches it by its field name; it starts false.
     */
    var checked = false
    @SerializedName("WaiterId") var waiterId: String? = null


}
