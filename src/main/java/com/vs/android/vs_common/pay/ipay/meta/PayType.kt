/*
 * Payment channel codes, matching PAY_ALI and PAY_WX in PayConstants.
 */
package com.vs.android.vs_common.pay.ipay.meta

interface PayType {
    companion object {
        const val ALIPAY = 0
        const val WXPAY = 3
    }
}
