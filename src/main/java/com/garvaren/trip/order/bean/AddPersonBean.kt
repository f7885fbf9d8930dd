package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep


import java.io.Serializable

/**
 *  @Description     添加联系人
 */
@Keep
class AddPersonBean : Serializable {

    //内容
    @SerializedName("Tips")
    var tips: String? = null
}
