/*
 * Holds an Alipay outcome as a vsCode and aliCode, with an optional post-processor.
 */
package com.vs.android.vs_common.pay.core

import com.vs.android.vs_common.pay.ipay.pay.IPostProcessor

class AliPayResult(val vsCode: Int, val aliCode: String, val processor: IPostProcessor?) {

}
