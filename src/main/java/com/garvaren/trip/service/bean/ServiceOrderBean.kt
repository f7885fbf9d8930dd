package com.garvaren.trip.service.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ServiceOrderBean : Serializable {

    /**
     * Starts as an empty string, so an unset order number reads as empty rather than null.
     */
    var OrderNo:String=""
}
