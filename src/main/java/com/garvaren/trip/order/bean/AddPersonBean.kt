package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import g3.b_2

import java.io.Serializable

/**
 *  @Description     添加联系人
 */
@Keep
class AddPersonBean : Serializable {

    //内容
    @b_2(name = "Tips")
    var Tips: String? = null
}
