/*
 * Hook carried by AliPayResult: params supplies a string, processAliPay takes a string and result.
 */
package com.vs.android.vs_common.pay.ipay.pay

import com.vs.android.vs_common.pay.core.AliPayResult

interface IPostProcessor {
    fun params():String
    fun processAliPay(params:String, what: AliPayResult)
}
