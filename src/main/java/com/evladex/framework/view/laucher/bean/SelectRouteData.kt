/*
 * Holds a title, background image, color and type, and a list of Value blocks; since Value can
 * lead back here, this data can nest.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SelectRouteData : Serializable {
    val bgImg: String? = null
    val title: String = ""
    val bgColor: String? = null
    val value: List<Value>? = null
    val bgType: Int? = null
}
