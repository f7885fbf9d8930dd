package com.garvaren.trip.product.bean

import androidx.annotation.Keep

import com.evladex.framework.remote.response.GroupPeriodPriceBean

import java.io.Serializable

/**
 * This class is not Serializable itself, though StartCityBean and CarBean are.
 */
@Keep
class ProductTravelPlanBean {
    var RentalCarType: ArrayList<CarBean>? = null
    var StartCity: ArrayList<StartCityBean>? = null
    var GroupPeriodPrice: ArrayList<GroupPeriodPriceBean>? = null

    //出发城市
    class StartCityBean : Serializable {
        var Id: String? = null
        var CityName: String? = null
    }

    class CarBean : Serializable {
        var Image: String? = null
        var VehicleModel: String? = null
        var MotorcycleType: String? = null
        /**
         * This Price is a String, unlike the Double Price on ProductBean, so parse it before
         * comparing.
         */
        var Price: String? = null
        var LuggageSize: String? = null
    }
}
