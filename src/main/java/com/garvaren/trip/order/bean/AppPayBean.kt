package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import com.garvaren.trip.reserve.bean.PayInfoBean

import java.io.Serializable

@Keep
class AppPayBean : Serializable {
    var OrderDetailUrl: String = ""
    /**
     * Starts as an empty PayInfoBean rather than null.
     */
    var Data: PayInfoBean = PayInfoBean()
}
