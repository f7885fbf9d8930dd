/*
 * Mutable description of one payment request: channel type, order numbers, pay URL, worth, origin
 * (From_Native or From_Web) and extra key-value pairs.
 */
package com.vs.android.vs_common.pay.ipay.meta

import org.json.JSONException
import org.json.JSONObject

class PayInfo {
    var payUrl: String? = null
    var type: Int = 0
    var id: Int = 0

    var orderId: Long = 0
    var tradeOrderNo: String? = null
    var paymentOrderNo: String? = null
    val extraMap: HashMap<String, String> = HashMap()
    var from = 0

    var worth: Int = 0


    /**
     * Parses payUrl as JSON and reads appParam.outerAccountId; null when payUrl is null, is not a
     * JSON object, or has no appParam object.
     */
    val outerAccountId: String?
        get() {

            payUrl?.let {
                try {
                    val json = JSONObject(it).optJSONObject("appParam")
                    if (null != json) return json.optString("outerAccountId")
                } catch (e: JSONException) {

                }
            }
            return null
        }

    companion object {

        const val serialVersionUID = 9213678897412950160L

        const val From_Native = 0
        const val From_Web = 1
    }
}
