/*
 * Gson model for one dated group of product history entries, read from the "Date" and
 * "HistoryList" keys, with each entry held in a HisBean. @Keep stops the shrinker from removing or
 * renaming these classes.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ProductHisBean : Serializable{
    /**
     * When a key is absent from the JSON, Gson keeps these defaults, so date reads as an empty
     * string and historyList as an empty list rather than null.
     */
    @SerializedName("Date") var date = ""
    @SerializedName("HistoryList") var historyList = ArrayList<HisBean>()

    @Keep
    class HisBean : Serializable{
        @SerializedName("ProductName") var productName : String? = null
        @SerializedName("ProductImage") var productImage : String? = null
        @SerializedName("ProductId") var productId : String? = null
        @SerializedName("FeatureLabel") var featureLabel : ArrayList<String>? = null
        @SerializedName("Id") var id : String? = null
        @SerializedName("AddDate") var addDate : String? = null
        @SerializedName("Price") var price : String? = null
        @SerializedName("Day") var day : String? = null
        @SerializedName("Type") var type : Int? = null
        @SerializedName("TypeName") var typeName : String? = null
        @SerializedName("ViewNum") var viewNum : String? = null
        @SerializedName("SaleNum") var saleNum : String? = null
    }
}
