package com.garvaren.trip.my.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * State defaults to 0. Title and Content may be null.
 */
@Keep
class MsgBean : Serializable {
    var Id: String = ""
    var Title: String? = null
    var Content: String? = null
     var AddTime: String= ""
     var State: Int = 0
     var OrderCategoryName: String= ""
     var OrderCategoryIcon: String= ""

}
