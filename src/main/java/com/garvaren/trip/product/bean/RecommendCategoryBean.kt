package com.garvaren.trip.product.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RecommendCategoryBean: Serializable {
    var Id: Int? = null
    var Name: String? = null
}
