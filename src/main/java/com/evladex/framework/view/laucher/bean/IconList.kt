/*
 * Holds one icon entry: a title, an icon string and an optional route.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class IconList : Serializable {
    val title: String = ""
    val icon: String = ""
    val routeUrl: RouteUrl? = null
}
