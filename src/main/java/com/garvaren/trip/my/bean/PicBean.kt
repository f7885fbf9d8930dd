package com.garvaren.trip.my.bean

import androidx.annotation.Keep

@Keep
class PicBean {
    var FilePath: String? = null
}
