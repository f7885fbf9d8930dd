package com.garvaren.trip.my.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Date and HistoryList are never null: they start as an empty string and an empty list.
 */
@Keep
class ProductHisBean : Serializable{
    var Date = ""
    var HistoryList = ArrayList<HisBean>()

    @Keep
    class HisBean{
        var ProductName : String? = null
        var ProductImage : String? = null
        var ProductId : String? = null
        var FeatureLabel : ArrayList<String>? = null
        var Id : String? = null
        var AddDate : String? = null
        var Price : String? = null
        var Day : String? = null
        var Type : Int? = null
        var TypeName : String? = null
        var ViewNum : String? = null
        var SaleNum : String? = null
    }
}
