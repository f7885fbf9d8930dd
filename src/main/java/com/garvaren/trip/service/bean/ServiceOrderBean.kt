/*
 * Wraps the order number returned when a service order is created, parsed by Gson.
 */
package com.garvaren.trip.service.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ServiceOrderBean : Serializable {

    @SerializedName("OrderNo") var orderNo:String=""
}
