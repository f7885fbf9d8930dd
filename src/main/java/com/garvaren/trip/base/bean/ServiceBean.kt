/*
 * Pairs a service category code with an id; type starts at -1, outside the four companion codes,
 * until assigned.
 */
package com.garvaren.trip.base.bean

import androidx.annotation.Keep

@Keep
class ServiceBean {

    var type: Int = -1//1代表是商品，2代表是人员，3代表是订单,4代表人员订单
    var id: String = ""

    companion object {
        const val SERVICE_TYPE_PRODUCT = 1
        const val SERVICE_TYPE_WAITER = 2
        const val SERVICE_TYPE_ORDER = 3
        const val SERVICE_TYPE_ORDER_WAITER = 4
    }


}
