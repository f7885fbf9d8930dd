/*
 * Pairs a date with its list of period prices; both fields default to empty rather than null when
 * the key is missing.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DatePriceBean : Serializable {
    @SerializedName("Date") var date: String = ""
    @SerializedName("GroupPeriodPrice") var groupPeriodPrice = arrayListOf<GroupPeriodPriceBean>()
}
