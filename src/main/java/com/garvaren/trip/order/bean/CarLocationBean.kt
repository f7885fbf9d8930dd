/*
 * Describes where a car is picked up and returned, each side as a CarMapLoation. Both sides use
 * the same nested class, so each carries pickup and return coordinates, addresses and store
 * details.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class CarLocationBean : Serializable {
    @SerializedName("PickUp") var pickUp: CarMapLoation = CarMapLoation()

    @SerializedName("ReturnCar") var returnCar: CarMapLoation = CarMapLoation()

    /**
     * Every field is nullable and stays null when its key is absent, so an unset coordinate cannot
     * be mistaken for 0.0.
     */
    @Keep
    class CarMapLoation : Serializable {
        // Check both halves of a latitude and longitude pair for null before using them.
        @SerializedName("PickUpAddressLat") var pickUpAddressLat: Double? = null
        @SerializedName("PickUpAddressLng") var pickUpAddressLng: Double? = null
        @SerializedName("ReturnAddressLat") var returnAddressLat: Double? = null
        @SerializedName("ReturnAddressLng") var returnAddressLng: Double? = null
        @SerializedName("Remark") var remark: String? = null
        @SerializedName("PickUpCarAddress") var pickUpCarAddress: String? = null
        @SerializedName("CityName") var cityName: String? = null
        @SerializedName("ReturnAddress") var returnAddress: String? = null
        @SerializedName("StoreAddress") var storeAddress: String? = null
        @SerializedName("StoreName") var storeName: String? = null
        @SerializedName("StoreBusinessHours") var storeBusinessHours: String? = null
    }

}
