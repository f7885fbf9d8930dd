/*
 * Holds a priced entry that Gson reads from JSON, and reports a view type to the list adapter
 * library through itemType.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName
import com.chad.library.adapter.base.entity.MultiItemEntity as ItemTypeProvider
import java.io.Serializable

class PriceCarBean : Serializable, ItemTypeProvider {

    /**
     * This plain field has no SerializedName, and itemType never reads it.
     */
    var type = 1

    @SerializedName("Title") var title: String? = null
    @SerializedName("Price") var price: String? = null
    @SerializedName("Remark") var remark: String? = null
    @SerializedName("Image") var image: String? = null

    /**
     * 车辆搜索需要的数据
     */
    var checked = false
    @SerializedName("Name") var name: String? = null
    /**
     * Stays -1 when the JSON has no Id key.
     */
    @SerializedName("Id") var id = -1

    companion object {
        val TYPE_HOTEL_NO_IMAGE = 1
        val TYPE_HOTEL_IMAGE = 2
        val TYPE_CAR_NO_IMAGE = 3
        val TYPE_CAR_IMAGE = 4
    }

    /**
     * Chooses the view type from image alone: "a.jpg" gives TYPE_HOTEL_IMAGE (2), and null, "" or
     * blank gives TYPE_HOTEL_NO_IMAGE (1); the two car values are never returned.
     */
    override val itemType: Int get() {
        return if (image.isNullOrBlank().not()) TYPE_HOTEL_IMAGE else TYPE_HOTEL_NO_IMAGE
    }

}
