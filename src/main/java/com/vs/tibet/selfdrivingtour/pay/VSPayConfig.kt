/*
 * Payment configuration that returns a fixed string as the WeChat app ID.
 */
package com.vs.tibet.selfdrivingtour.pay

import com.vs.android.vs_common.pay.ipay.pay.IPayConfig

class VSPayConfig : IPayConfig {

    override fun wxID(): String {
        return "WECHAT_APP_ID_PLACEHOLDER"
    }
}
