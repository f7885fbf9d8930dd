/*
 * Holds the data for one button: text, colors, image, title, weight, position, size, corner radius
 * and two optional routes.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BtnList : Serializable {
    val routeUrl: RouteUrl? = null
    /**
     * Only route can be reassigned from Kotlin code, because routeUrl is declared val.
     */
    var route: RouteUrl? = null
    val type = false
    var text: String? = null
    var bgColor: String? = null
    var weight: Long = 0L
    var color: String? = null
    var size = 0f
    var top = 0
    var left = 0
    var width = 0
    var height = 0
    val title: String = ""
    var img: String = ""
    var radius = 0f
}
