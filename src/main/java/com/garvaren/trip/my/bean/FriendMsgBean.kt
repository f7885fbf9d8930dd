package com.garvaren.trip.my.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Type defaults to 1. Remark, UserName and Image may be null.
 */
@Keep
class FriendMsgBean : Serializable {
    var Id: String = ""
    var UserId: String = ""
     var Remark: String? = null
     var Photo: String = ""
     var UserName: String? = null
     var AddTime: String = ""
     var Image: String? = null
     var Type: Int = 1
}
