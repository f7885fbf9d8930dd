package com.evladex.framework.remote.response

import java.io.Serializable

/**
 * Description :排序
 */
class ProductSortBean : Serializable {

    var Type: String? = null
    var Name: String? = null
    /**
     * Starts false. Type is a String here, not an Int.
     */
    var checked: Boolean = false

}
