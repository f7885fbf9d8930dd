package com.garvaren.trip.my.bean

import androidx.annotation.Keep

/**
 * cId stays -1 until it is set, and select defaults to false.
 */
@Keep
class LikeCategoryBean {
    var Id: String? = null
    var cId: Int=-1
    var Name: String? = null
    var select: Boolean = false
}
