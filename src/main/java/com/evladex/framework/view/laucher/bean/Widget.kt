/*
 * Wraps optional SelectRouteData so that a tab can carry nested route data and Value blocks.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Widget : Serializable {
    val selectRouteData: SelectRouteData? = null
}
