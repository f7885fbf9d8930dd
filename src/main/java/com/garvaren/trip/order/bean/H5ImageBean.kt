package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class H5ImageBean : Serializable {
    /**
     * The type is nullable, yet the list starts empty rather than null.
     */
    var ImageData: ArrayList<String>? = ArrayList()
}
