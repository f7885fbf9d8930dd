package com.evladex.framework.remote.response

import g3.b_2

import java.io.Serializable

/**
 * Serializable, so any field type added here must also be Serializable.
 */
class AddressBean : Serializable {

    @b_2(name = "Address")
    var Address: String? = null
    @b_2(name = "Area")
    var Area: String? = null
    @b_2(name = "AreaName")
    var AreaName: String? = null
    @b_2(name = "CityCode")
    var CityCode: String? = null
    @b_2(name = "CityName")
    var CityName: String? = null
    @b_2(name = "Id")
    var Id: String? = null
    @b_2(name = "Lat")
    var Lat: String? = null
    @b_2(name = "Lng")
    var Lng: String? = null
    @b_2(name = "Name")
    var Name: String? = null
    @b_2(name = "ProvinceName")
    var ProvinceName: String? = null
    @b_2(name = "ShortCityName")
    var ShortCityName: String? = null
    /**
     * CarRrental defaults to true and CarPickOrReturn to 1, so an instance built without these
     * values keeps them.
     */
    @b_2(name = "CarRrental")
    var CarRrental: Boolean = true
    @b_2(name = "CarPickOrReturn")
    var CarPickOrReturn: Int = 1
}
