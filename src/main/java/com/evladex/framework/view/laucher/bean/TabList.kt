/*
 * Holds one tab: its title and an optional Widget carrying its route data.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class TabList : Serializable {
    val title: String = ""
    val widget: Widget? = null
}
