/*
 * Serializable outcome of a payment: errCode holds one of the RESULT_ constants, and fromRequest
 * copies the order id, worth, origin and extras from the PayInfo that started it. isSuccess is
 * true only for RESULT_PAY_SUCCESS (1); RESULT_WAITING (2) is positive but not success.
 */
package com.vs.android.vs_common.pay.ipay.meta

import java.io.Serializable

class PayResult : Serializable {

    var prepayId: String? = null
    var errCode: Int = 0

    var orderId: Long = 0
    var extraMap: HashMap<String, String> = HashMap()
    var from = 0

    var worth: Int = 0

    val isSuccess: Boolean
        get() = errCode == 1

    /**
     * extraMap is shared with the PayInfo, not copied, so later edits to either map show in both.
     */
    fun fromRequest(info: PayInfo) {
        from = info.from
        worth = info.worth
        orderId = info.orderId
        this.extraMap = info.extraMap
    }

    companion object {
        /**
         * These codes are numbered differently from PayConstants: user cancel is -6 here but -5
         * there, so map between them explicitly.
         */
        const val EXTRA_RESULT = "extra_result"

        /**
         * 支付成功
         */
        const val RESULT_PAY_SUCCESS = 1

        /**
         * 动态获取的支付信息失败
         */
        const val RESULT_GET_ORDER_INFO_FAILED = -1

        /**
         * 返回值异常或类型不匹配
         */
        const val RESULT_INVALID_RESULT = -2

        /**
         * 数据签名错误
         */
        const val RESULT_SIGN_ERROR = -3

        /**
         * 支付流程校验失败
         */
        const val RESULT_VERIFY_FAILED = -4

        /**
         * 网络异常
         */
        const val RESULT_NETWORK_ERROR = -5

        /**
         * 用户取消了支付
         */
        const val RESULT_USER_CANCELED = -6

        /**
         * 支付失败
         */
        const val RESULT_PAY_FAILED = -7

        /**
         * 支付结果确认中
         */
        const val RESULT_PAYMENT_PROCESSING = -8

        const val RESULT_UNKNOWN = -9

        /**
         * 没有安装微信客户端
         */
        const val RESULT_WX_NOT_INSTALLED = -10

        /**
         * 微信客户端版本过低，请先更新
         */
        const val RESULT_WX_VERSION_OLD = -11

        /**
         * 等待的状态
         */
        const val RESULT_WAITING = 2

        const val serialVersionUID = -597261835510155046L
        const val Action = "com.netase.cloudmusic.pay.PAY_RESULT"
    }
}
