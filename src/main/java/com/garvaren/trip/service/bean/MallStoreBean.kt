/*
 * Holds one merchant store as parsed from server JSON by Gson. The fields cover name, images,
 * description, contact details, coordinates, opening times, trade category, logo and QR value.
 * Gson matches JSON keys by the @SerializedName strings, so a Kotlin property can be renamed
 * freely but an annotation string cannot. Keys absent from the JSON leave the defaults in place:
 * an empty name, an empty image list, 0.0 coordinates and null for every other string.
 */
package com.garvaren.trip.service.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class MallStoreBean : Serializable {
     @SerializedName("Name") var name :String ="" //商家名称
     @SerializedName("Image") var image :ArrayList<String> =ArrayList()

     @SerializedName("Content") var content: String?=null//商家说明
     @SerializedName("BusinessWeekdayText") var businessWeekdayText: String?=null//营业时间
     @SerializedName("State") var state: String?=null
     /**
      * Both coordinates default to 0.0 rather than null, so a store without coordinates reads as
      * the point 0,0.
      */
     @SerializedName("Lng") var lng :Double=0.00//商家坐标lnt 经度
     @SerializedName("Lat") var lat :Double=0.00//商家坐标lat 纬度
     @SerializedName("Distance") var distance: String ?=null//距离
     @SerializedName("Tel") var tel :String ?=null//商家电话
     @SerializedName("FullAddress") var fullAddress :String ?=null//商家地址
     @SerializedName("OpenTime") var openTime :String ?=null//商家营业开始时间
     @SerializedName("CloseTime") var closeTime :String ?=null//商家营业结束时间
     @SerializedName("Id") var id :String ?=null//商家编号
     @SerializedName("QrcodeVal") var qrcodeVal :String ?=null//商家二维码
     @SerializedName("Trade") var trade :String ? = null //商家所属大行业id
     @SerializedName("TradeName") var tradeName :String ? = null //商家所属大行业名
     @SerializedName("FullTradeTime") var fullTradeTime :String ?= null //商家营业时间
    @SerializedName("Logo") var logo :String ?= null //商家logo
    @SerializedName("Time") var time :String ?= null//服务时间
    @SerializedName("SourceType") var sourceType :String ?= null
}
