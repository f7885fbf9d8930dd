/*
 * Describes a route: a route string, a type number, a list of items and optional nested route
 * data.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RouteUrl : Serializable {
    val selectRoute: String = ""
    val selectType = 0
    val selectItem: List<String>? = null
    val selectRouteData: SelectRouteData? = null
}
