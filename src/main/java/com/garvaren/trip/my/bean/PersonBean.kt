package com.garvaren.trip.my.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Every field except select may be null. Being Serializable, it can be put in intent extras.
 */
@Keep
class PersonBean : Serializable {
    var Id: String? = null
    var Name: String? = null
    var Remark: String? = null
    var CertType: String? = null
    var CertTypeName: String? = null
    var CertTypeEnName: String? = null
    var CertNo: String? = null
    var Mobile: String? = null
    var Children: String? = null
    var Birthday: String? = null
    var Fid: String? = null

    var select: Boolean = false
}
