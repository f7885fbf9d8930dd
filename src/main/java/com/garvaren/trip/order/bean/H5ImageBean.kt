/*
 * Holds the ImageData strings; the list starts empty, but a JSON null makes it null.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class H5ImageBean : Serializable {
    @SerializedName("ImageData") var imageData: ArrayList<String>? = ArrayList()
}
