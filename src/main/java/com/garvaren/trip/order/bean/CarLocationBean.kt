package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class CarLocationBean : Serializable {
    var PickUp: CarMapLoation = CarMapLoation()

    var ReturnCar: CarMapLoation = CarMapLoation()

    /**
     * One holder type serves both PickUp and ReturnCar, so each instance carries both pick-up and
     * return fields.
     */
    @Keep
    class CarMapLoation : Serializable {
        // Coordinates stay null until set, with no 0.0 fallback.
        var PickUpAddressLat: Double? = null
        var PickUpAddressLng: Double? = null
        var ReturnAddressLat: Double? = null
        var ReturnAddressLng: Double? = null
        var Remark: String? = null
        var PickUpCarAddress: String? = null
        var CityName: String? = null
        var ReturnAddress: String? = null
        var StoreAddress: String? = null
        var StoreName: String? = null
        var StoreBusinessHours: String? = null
    }

}
