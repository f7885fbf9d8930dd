/*
 * Gson-mapped model for a route entry: its day, title, duration, mileage, close-up images and a
 * list of content sections. Each ContentBean section keeps the string Type from the payload and
 * turns it into an integer itemType, so a multi-item list adapter can choose one layout per
 * section kind. The DataBean entries inside a section hold the name, text, cost, images, remark
 * and level shown for that item. The companion pairs each integer code with its string key, and
 * itemType relies on those pairs staying matched.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ItemTypeProvider
import java.io.Serializable
import java.util.ArrayList

@Keep
class ProductTripBean {
    /**
     * Integer codes run from 1 to 6, and each one pairs with the string key of the same kind
     * below; adding a kind needs both constants plus a branch in itemType.
     */
    companion object {
        /**
         * 描述
         */
        val TYPE_DESCRIPTION = 0x1

        /**
         * 餐饮
         */
        val TYPE_MEAL = 0x2

        /**
         * 景点
         */
        val TYPE_VIEW = 0x3

        /**
         * 住宿
         */
        val TYPE_ACCOMMODATION = 0x4

        /**
         * 购物
         */
        val TYPE_SHOPPING = 0x5

        /**
         * 提醒
         */
        val TYPE_REMIND = 0x6

        /**
         * 描述
         */
        val TYPE_DESCRIPTION_STR = "description"

        /**
         * 餐饮
         */
        val TYPE_MEAL_STR = "meal"

        /**
         * 景点
         */
        val TYPE_VIEW_STR = "view"

        /**
         * 住宿
         */
        val TYPE_ACCOMMODATION_STR = "accommodation"

        /**
         * 购物
         */
        val TYPE_SHOPPING_STR = "shopping"

        /**
         * 提醒
         */
        val TYPE_REMIND_STR = "remind"
    }

    @SerializedName("CloseImages") var closeImages: ArrayList<CloseImagesBean>? = null
    @SerializedName("Id") var id: String? = null
    @SerializedName("Type") var type: String? = null
    @SerializedName("Duration") var duration: String? = null
    @SerializedName("Mileage") var mileage: String? = null
    @SerializedName("Day") var day: String? = null
    @SerializedName("RouteTitle") var routeTitle: String? = null
    /**
     * Unlike the other fields it starts as an empty list, so it stays empty rather than null when
     * the payload has no Content.
     */
    @SerializedName("Content") var content: ArrayList<ContentBean>? = ArrayList()

    class ContentBean(
        @SerializedName("Data") var data: ArrayList<DataBean>?,
        @SerializedName("Type") var type: String?,
        @SerializedName("TypeName") var typeName: String?
    ) : Serializable, ItemTypeProvider {

        // Maps the payload string to a layout code, for example "view" gives TYPE_VIEW (3); a null
        // or unrecognised type falls back to TYPE_DESCRIPTION (1), so an unknown section still
        // renders as a description.
        override val itemType: Int get() {
            return when (type) {
                TYPE_DESCRIPTION_STR -> TYPE_DESCRIPTION
                TYPE_MEAL_STR -> TYPE_MEAL
                TYPE_VIEW_STR -> TYPE_VIEW
                TYPE_ACCOMMODATION_STR -> TYPE_ACCOMMODATION
                TYPE_SHOPPING_STR -> TYPE_SHOPPING
                TYPE_REMIND_STR -> TYPE_REMIND
                else -> TYPE_DESCRIPTION
            }
        }
    }

    class CloseImagesBean : Serializable {
        @SerializedName("Images") var images: String? = null
        @SerializedName("Name") var name: String? = null
    }

    class DataBean : Serializable {
        @SerializedName("Content") var content: String? = null
        @SerializedName("Cost") var cost: String? = null
        @SerializedName("Name") var name: String? = null
        /**
         * Unlike CloseImagesBean.images, which is a single string, this holds a list of image
         * strings.
         */
        @SerializedName("Images") var images: ArrayList<String>? = null
        @SerializedName("Remark") var remark: String? = null
        @SerializedName("Level") var level: String? = null
    }
}
