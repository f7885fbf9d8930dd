/*
 * Wraps a single url string for one item; it is empty by default, not null.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ItemList : Serializable {
    val url: String = ""
}
