/*
 * Holds one timeline point: a time string and its detail text.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class TimelineList : Serializable {
    val details: String = ""
    val time: String = ""
}
