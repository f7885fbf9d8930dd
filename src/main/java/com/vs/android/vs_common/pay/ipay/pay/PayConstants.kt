/*
 * Result codes, channel types and broadcast names shared by the pay flow; BaseWxPayEntryActivity
 * maps WeChat responses onto these result codes.
 */
package com.vs.android.vs_common.pay.ipay.pay

object PayConstants {
    // 支付结果码
    const val RESULT_SUCCESS = 1
    const val RESULT_USER_CANCELED = -5
    const val RESULT_FAILED = -6
    const val RESULT_PROCESSING = -7
    const val RESULT_NOT_INSTALLED = -9
    const val RESULT_REPEAT = -8
    const val RESULT_INVALID_ORDER_INFO = -1
    const val RESULT_NETWORK_ERROR = -4
    const val RESULT_INVALID_RESULT = -2
    const val RESULT_SIGN_ERROR = -3
    /**
     * RESULT_UNKNOWN is -20, outside the -1 to -9 range the other failure codes use.
     */
    const val RESULT_UNKNOWN = -20

    // 微信、支付宝支付类型
    //支付宝支付
    const val PAY_ALI = 0
    //微信支付
    const val PAY_WX = 3

    //支付宝鉴权
    const val AUTH_ALI = 10

    // 支付结果intent extra名称
    const val EXTRA_RESULT = "result"
    // 支付结束发送的广播action
    const val ACTION_PAY_FINISHED = "com.vs.core.pay.action.PAY_FINISHED"

    // 鉴权结束发送的广播action
    const val ACTION_AUTH_FINISHED = "com.vs.core.pay.action.AUTH_FINISHED"
}
