package com.evladex.framework.remote.response

import java.io.Serializable

/**
 * Description :选中城市信息
 */
class ProductCityBean : Serializable {

    //城市CODE
    var Code: String? = null
    //城市名称
    var Name: String? = null
    /**
     * Code/Name and CityCode/CityName are separate nullable pairs. Either pair may be the one that
     * is filled.
     */
    var checked: Boolean = false
    //城市CODE
    var CityCode: String? = null
    //城市名称
    var CityName: String? = null
}
