/*
 * Gson-mapped, serializable payload for the car rental index: pick-up and return addresses, start
 * and end times, top, waist and popup ad lists, recommended products, and charge and off-site
 * texts. Lists and nested beans start as empty instances, so a response that leaves a key out
 * still yields non-null values.
 */
package com.garvaren.trip.car.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.CarTimeBean
import java.io.Serializable

@Keep
class CarIndexBean : Serializable {

    @SerializedName("SeriesId")
    var seriesId: String? = null

    @SerializedName("OffsiteCar")
    var offsiteCar: Boolean = false


    @SerializedName("PickUpCarType")
    var pickUpCarType: Int = 0


    @SerializedName("ProductId")
    var productId: String? = null//商品Id

    @SerializedName("TopList") var topList = ArrayList<AdBean.AdInfoBean>()

    @SerializedName("WaistList") var waistList = ArrayList<AdBean.AdInfoBean>()

    @SerializedName("PopupList") var popupList = ArrayList<AdBean.AdInfoBean>()

    @SerializedName("PickUp")
    var pickUp: AddressBean = AddressBean()//提车

    @SerializedName("ReturnCar")
    var returnCar: AddressBean = AddressBean()//还车

    @SerializedName("Recommend")
    var recommend: ArrayList<ProductBean> = ArrayList()//热门推荐

    @SerializedName("StartTime")
    var startTime: CarTimeBean = CarTimeBean()//开始时间

    @SerializedName("EndTime")
    var endTime: CarTimeBean = CarTimeBean()//结束时间

    /**
     * Defaults to 1, not 0, when the key is absent.
     */
    @SerializedName("MonthNum")
    var monthNum: Int = 1//月份数量

    @SerializedName("DefaultCityStatus")
    var defaultCityStatus: Int = 1//城市

    @SerializedName("CarRentalDay")
    var carRentalDay: String = ""//默认租借天数

    @SerializedName("OffsiteText")
    var offsiteText: String = ""//非同地文字

    @SerializedName("ChargeText")
    var chargeText: String = ""

    /**
     * Charge start and end hours are kept as strings, as received, not as numbers.
     */
    @SerializedName("ChargeStartHour")
    var chargeStartHour: String = ""


    @SerializedName("ChargeEndHour")
    var chargeEndHour: String = ""


    /**
     * Defaults to true, so a response without CarRrental is read as rental being supported.
     */
    @SerializedName("CarRrental")
    var carRrental: Boolean = true//是否支持租车

}
