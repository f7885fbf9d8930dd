package com.garvaren.trip.product.bean

import androidx.annotation.Keep
import o5.a_2 as ItemTypeProvider
import java.io.Serializable
import java.util.ArrayList

@Keep
class ProductTripBean {
    /**
     * Each Int code pairs with the _STR value of the same name, and getItemType maps the string to
     * the code.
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

    var CloseImages: ArrayList<CloseImagesBean>? = null
    var Id: String? = null
    var Type: String? = null
    var Duration: String? = null
    var Mileage: String? = null
    var Day: String? = null
    var RouteTitle: String? = null
    /**
     * Content starts as an empty list, unlike the other fields, but it can still be set to null.
     */
    var Content: ArrayList<ContentBean>? = ArrayList()

    class ContentBean(
        var Data: ArrayList<DataBean>?,
        var Type: String?,
        var TypeName: String?
    ) : Serializable, ItemTypeProvider {

        // A null or unrecognised Type falls back to TYPE_DESCRIPTION. Matching is case-sensitive,
        // so "Meal" also falls back.
        override val itemType: Int get() {
            return when (Type) {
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
        var Images: String? = null
        var Name: String? = null
    }

    class DataBean : Serializable {
        var Content: String? = null
        var Cost: String? = null
        var Name: String? = null
        var Images: ArrayList<String>? = null
        var Remark: String? = null
        var Level: String? = null
    }
}
