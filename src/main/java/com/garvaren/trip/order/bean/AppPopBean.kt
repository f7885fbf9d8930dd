package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * All fields default to empty strings rather than null.
 */
@Keep
class AppPopBean : Serializable {
    var Msg: String = ""
    var Value: String = ""
    var Name: String = ""
}
