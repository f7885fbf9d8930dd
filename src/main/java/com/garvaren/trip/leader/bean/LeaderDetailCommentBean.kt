/*
 * Gson model for a detail response holding three optional lists: group period prices, start cities
 * and cars. A list stays null when the JSON omits its key.
 */
package com.garvaren.trip.leader.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import java.io.Serializable

@Keep
class LeaderDetailCommentBean {
    /**
     * The element type comes from the framework's response package, not from this file.
     */
    @SerializedName("GroupPeriodPrice") var groupPeriodPrice: ArrayList<GroupPeriodPriceBean>? = null

    @SerializedName("StartCity") var startCity: ArrayList<StartCityBean>? = null

    @SerializedName("Car") var car: ArrayList<CarBean>? = null

    class StartCityBean : Serializable {
        //Id
        @SerializedName("Id") var id: String? = null

        //CityName
        @SerializedName("CityName") var cityName: String? = null
    }

    /**
     * Type, luggage size and price stay as the raw strings received, and nothing parses them into
     * numbers.
     */
    class CarBean : Serializable {
        @SerializedName("Image") var image: String? = null

        @SerializedName("Name") var name: String? = null

        //车型
        @SerializedName("MotorcycleType") var motorcycleType: String? = null

        //行李箱大小
        @SerializedName("LuggageSize") var luggageSize: String? = null

        //价格
        @SerializedName("Price") var price: String? = null
    }
}
