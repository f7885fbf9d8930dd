package com.garvaren.trip.service.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class MallStoreBean : Serializable {
     var Name :String ="" //商家名称
     var Image :ArrayList<String> =ArrayList()

     var Content: String?=null//商家说明
     var BusinessWeekdayText: String?=null//营业时间
     var State: String?=null
     /**
      * Defaults to 0.0 like Lat, so a store without coordinates reads as lying at 0,0.
      */
     var Lng :Double=0.00//商家坐标lnt 经度
     var Lat :Double=0.00//商家坐标lat 纬度
     var Distance: String ?=null//距离
     var Tel :String ?=null//商家电话
     var FullAddress :String ?=null//商家地址
     var OpenTime :String ?=null//商家营业开始时间
     var CloseTime :String ?=null//商家营业结束时间
     var Id :String ?=null//商家编号
     var QrcodeVal :String ?=null//商家二维码
     var Trade :String ? = null //商家所属大行业id
     var TradeName :String ? = null //商家所属大行业名
     var FullTradeTime :String ?= null //商家营业时间
    var Logo :String ?= null //商家logo
    var Time :String ?= null//服务时间
    var SourceType :String ?= null
}
