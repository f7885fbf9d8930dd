package com.garvaren.trip.car.bean

import androidx.annotation.Keep
import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.CarTimeBean
import json.FieldName
import java.io.Serializable

@Keep
class CarIndexBean : Serializable {

    /**
     * Each FieldName repeats its property name, so renaming a property keeps the JSON key.
     */
    @FieldName(name = "SeriesId")
    var SeriesId: String? = null

    @FieldName(name = "OffsiteCar")
    var OffsiteCar: Boolean = false


    @FieldName(name = "PickUpCarType")
    var PickUpCarType: Int = 0


    @FieldName(name = "ProductId")
    var ProductId: String? = null//商品Id

    var TopList = ArrayList<AdBean.AdInfoBean>()

    var WaistList = ArrayList<AdBean.AdInfoBean>()

    var PopupList = ArrayList<AdBean.AdInfoBean>()

    /**
     * PickUp, ReturnCar and both times start as empty objects, never null.
     */
    @FieldName(name = "PickUp")
    var PickUp: AddressBean = AddressBean()//提车

    @FieldName(name = "ReturnCar")
    var ReturnCar: AddressBean = AddressBean()//还车

    @FieldName(name = "Recommend")
    var Recommend: ArrayList<ProductBean> = ArrayList()//热门推荐

    @FieldName(name = "StartTime")
    var StartTime: CarTimeBean = CarTimeBean()//开始时间

    @FieldName(name = "EndTime")
    var EndTime: CarTimeBean = CarTimeBean()//结束时间

    /**
     * Defaults to one month when the value is absent.
     */
    @FieldName(name = "MonthNum")
    var MonthNum: Int = 1//月份数量

    @FieldName(name = "DefaultCityStatus")
    var DefaultCityStatus: Int = 1//城市

    @FieldName(name = "CarRentalDay")
    var CarRentalDay: String = ""//默认租借天数

    @FieldName(name = "OffsiteText")
    var OffsiteText: String = ""//非同地文字

    @FieldName(name = "ChargeText")
    var ChargeText: String = ""

    @FieldName(name = "ChargeStartHour")
    var ChargeStartHour: String = ""


    @FieldName(name = "ChargeEndHour")
    var ChargeEndHour: String = ""


    /**
     * Rental stays supported (true) unless a value says otherwise.
     */
    @FieldName(name = "CarRrental")
    var CarRrental: Boolean = true//是否支持租车

}
