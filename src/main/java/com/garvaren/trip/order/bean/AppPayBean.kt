/*
 * Gson fills both keys; a missing key leaves an empty URL or a newly constructed PayInfoBean,
 * never null.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.garvaren.trip.reserve.bean.PayInfoBean

import java.io.Serializable

@Keep
class AppPayBean : Serializable {
    @SerializedName("OrderDetailUrl") var orderDetailUrl: String = ""
    @SerializedName("Data") var data: PayInfoBean = PayInfoBean()
}
