/*
 * Holds one image entry: a url string and an optional route.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ImageList : Serializable {
    val url: String = ""
    val routeUrl: RouteUrl? = null
}
