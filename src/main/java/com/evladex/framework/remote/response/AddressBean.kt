/*
 * Holds one place record parsed by Gson, each field read from the JSON key named in its
 * SerializedName, with the coordinates arriving as strings.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AddressBean : Serializable {

    @SerializedName("Address")
    var address: String? = null
    @SerializedName("Area")
    var area: String? = null
    @SerializedName("AreaName")
    var areaName: String? = null
    @SerializedName("CityCode")
    var cityCode: String? = null
    @SerializedName("CityName")
    var cityName: String? = null
    @SerializedName("Id")
    var id: String? = null
    @SerializedName("Lat")
    var lat: String? = null
    @SerializedName("Lng")
    var lng: String? = null
    @SerializedName("Name")
    var name: String? = null
    @SerializedName("ProvinceName")
    var provinceName: String? = null
    @SerializedName("ShortCityName")
    var shortCityName: String? = null
    /**
     * When the reply omits these keys, carRrental stays true and carPickOrReturn stays 1 rather
     * than false and 0.
     */
    @SerializedName("CarRrental")
    var carRrental: Boolean = true
    @SerializedName("CarPickOrReturn")
    var carPickOrReturn: Int = 1
}
