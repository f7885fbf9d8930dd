/*
 * Gson-mapped car entry holding its image, name, luggage size, vehicle type and price, all as
 * nullable strings that stay null when the key is missing.
 */
package com.garvaren.trip.car.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class CarBean {

    @SerializedName("Image") var image: String? = null

    @SerializedName("Name") var name: String? = null

    @SerializedName("LuggageSize") var luggageSize: String? = null

    @SerializedName("MotorcycleType") var motorcycleType: String? = null

    @SerializedName("Price") var price: String? =null
}
