package com.garvaren.trip.my.bean

import androidx.annotation.Keep

@Keep
class BindThirdAccountBean {
    var UnionId: String? = null
    var OpenId: String? = null
}
