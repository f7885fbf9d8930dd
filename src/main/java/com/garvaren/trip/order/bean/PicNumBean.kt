/*
 * Holds a MaxNum limit from JSON, defaulting to -1 when absent.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PicNumBean:Serializable{
    @SerializedName("MaxNum")
    var maxNum:Int=-1
}
