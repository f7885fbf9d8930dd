package com.evladex.framework.remote.response

import java.io.Serializable

/**
 * Description :线路信息
 */
class ProductRouteBean : Serializable {

    var Name: String? = null
    /**
     * Starts false. Id and Name stay null until assigned.
     */
    var checked: Boolean = false
    var Id: String? = null

}
