package com.evladex.framework.remote.response

import g3.b_2

import java.io.Serializable

/**
 * Values stay as strings; nothing here parses or checks the date or time.
 */
class CarTimeBean : Serializable {

    @b_2(name = "Date")
    var Date: String? = null
    @b_2(name = "FullDate")
    var FullDate: String? = null
    @b_2(name = "Time")
    var Time: String? = null
    @b_2(name = "Week")
    var Week: String? = null
}
