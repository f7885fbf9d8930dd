package com.garvaren.trip.car.bean

import androidx.annotation.Keep

/**
 * Every field, Price included, is a nullable string.
 */
@Keep
class CarBean {

    var Image: String? = null

    var Name: String? = null

    var LuggageSize: String? = null

    var MotorcycleType: String? = null

    var Price: String? =null
}
