/*
 * Invoice record mapped by Gson: id, type codes and their names default non-null, while bank,
 * company, contact and receiving fields are nullable and stay null when absent.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 *  @Description     发票bean
 */
@Keep
class InvoiceBean : Serializable {
    @SerializedName("Id") var id: String = ""

    /**
     * Type starts at 1 and UserType at -1 when their keys are missing; TypeName and UserTypeName
     * arrive separately as text.
     */
    @SerializedName("Type") var type: Int = 1
    @SerializedName("UserType") var userType: Int = -1
    @SerializedName("TypeName") var typeName: String = ""
    @SerializedName("UserTypeName") var userTypeName: String = ""

    @SerializedName("BankName") var bankName: String? = null
    @SerializedName("BankNo") var bankNo: String? = null
    @SerializedName("DutyNo") var dutyNo: String? = null
    @SerializedName("CompanyName") var companyName: String? = null
    @SerializedName("Tel") var tel: String? = null
    @SerializedName("Address") var address: String? = null
    @SerializedName("Email") var email: String? = null
    @SerializedName("ReceiveAddress") var receiveAddress: String? = null
    @SerializedName("ReceiveName") var receiveName: String? = null
    @SerializedName("ReceiveMobile") var receiveMobile: String? = null
    /**
     * IsDefault is an Int flag, 0 unless the JSON sets it.
     */
    @SerializedName("IsDefault") var isDefault: Int = 0
}
