package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 创建订单成功
 */
@Keep
class OrderConfirmBean:Serializable {
    /**
     * Both fields stay null until set, so check them before use.
     */
    var OrderNo:String? = null
    var InsureRedirectUrl:String? = null
}
