/*
 * Holds an order summary for checking before purchase: product name, type, total price, start
 * date, traveller count text and contact name and phone. Every field is a nullable string read
 * straight from its JSON key.
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class OrderDataValidateBean:Serializable {
    @SerializedName("ProductName") var productName:String? = null //商品名称
    @SerializedName("TotalPrice") var totalPrice:String? = null //总价
    @SerializedName("ProductType") var productType:String? = null //商品类型
    @SerializedName("StartDate") var startDate:String? = null //出发时间
    @SerializedName("TravelNumText") var travelNumText:String? = null //出行人数
    @SerializedName("UserName") var userName:String? = null //联系人
    @SerializedName("Mobile") var mobile:String? = null //联系人电话
}
