package com.evladex.framework.remote.response

import java.io.Serializable

/**
 * Description :线路天数
 */
class ProductDayBean(
        var Name: String?
) : Serializable {

    /**
     * Name comes from the constructor and may be null. Id stays null until assigned.
     */
    var checked = false
    var Id: String? = null

}
