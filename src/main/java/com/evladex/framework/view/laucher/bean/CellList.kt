/*
 * Holds an image string and an optional route for one cell-list entry.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CellList : Serializable {
    val img: String = ""
    val routeUrl: RouteUrl? = null
}
