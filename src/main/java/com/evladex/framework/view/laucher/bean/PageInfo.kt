/*
 * Describes one page of cells and the grid type for it, taken from the TYPE_ constants.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep

@Keep
class PageInfo {
    /**
     * -1 matches none of the TYPE_ constants, which run from 1 to 7, so an unset page differs from
     * every layout.
     */
    var type = -1
    var cell: ArrayList<CellInfo>? = null

    companion object {
        const val TYPE_2_2 = 1//两行两列
        const val TYPE_2_3 = 2//两行三列
        const val TYPE_2_4 = 3//两行四列
        const val TYPE_2_2_2 = 4//三行两列
        const val TYPE_1_2 = 5//一行两列
        const val TYPE_2_12 = 6//两行十二列
        const val TYPE_4 = 7//四列
    }
}
