/*
 * Holds one list entry: image and icon strings, an optional route, a border flag, and optional
 * button text and color.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ListData : Serializable {
    val imgUrl: String = ""
    val routeUrl: RouteUrl? = null
    val border: Boolean = false
    val iconUrl: String = ""
    val btnText: String? = null
    val btnColor: String? = null
}
