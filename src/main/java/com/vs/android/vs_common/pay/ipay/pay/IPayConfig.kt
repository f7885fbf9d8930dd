/*
 * Supplies the WeChat app ID that BaseWxPayEntryActivity loads through ServiceLoader.
 */
package com.vs.android.vs_common.pay.ipay.pay

interface IPayConfig {
    fun wxID():String
}
