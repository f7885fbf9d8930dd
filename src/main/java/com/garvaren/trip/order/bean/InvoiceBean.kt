package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 *  @Description     发票bean
 */
@Keep
class InvoiceBean : Serializable {
    var Id: String = ""

    var Type: Int = 1
    /**
     * -1 is the default before a user type is set, while Type defaults to 1.
     */
    var UserType: Int = -1
    var TypeName: String = ""
    var UserTypeName: String = ""

    var BankName: String? = null
    var BankNo: String? = null
    var DutyNo: String? = null
    var CompanyName: String? = null
    var Tel: String? = null
    var Address: String? = null
    var Email: String? = null
    var ReceiveAddress: String? = null
    var ReceiveName: String? = null
    var ReceiveMobile: String? = null
    /**
     * Default flag held as an Int, 0 when not set.
     */
    var IsDefault: Int = 0
}
