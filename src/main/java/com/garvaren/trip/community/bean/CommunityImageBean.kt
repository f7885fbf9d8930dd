package com.garvaren.trip.community.bean

import androidx.annotation.Keep

/**
 * One picked image: path is the local file, url the address once uploaded or loaded. A bean with
 * neither is the "add image" slot.
 */
@Keep
class CommunityImageBean {
    var path: String? = null
    var url: String? = null
}
