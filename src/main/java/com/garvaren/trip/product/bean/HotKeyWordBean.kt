package com.garvaren.trip.product.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class HotKeyWordBean : Serializable {
    var Id: String? = null
    var Keyword: String? = null
}
