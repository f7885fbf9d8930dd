package com.evladex.framework.remote.response

import java.io.Serializable

/**
 * Description :线路信息图
 */
class ProductInfoImageBean : Serializable {

    /**
     * Single nullable field. It stays null until assigned.
     */
    var Image: String? = null
}
