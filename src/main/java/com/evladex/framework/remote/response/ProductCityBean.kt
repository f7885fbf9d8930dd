/*
 * Holds a city under two code-and-name key pairs, both read by Gson, plus a checked flag.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description :选中城市信息
 */
class ProductCityBean : Serializable {

    //城市CODE
    @SerializedName("Code") var code: String? = null
    //城市名称
    @SerializedName("Name") var name: String? = null
    /**
     * Has no SerializedName, so Gson matches it by its field name; it starts false.
     */
    var checked: Boolean = false
    //城市CODE
    @SerializedName("CityCode") var cityCode: String? = null
    //城市名称
    @SerializedName("CityName") var cityName: String? = null
}
