/*
 * Receives WeChat SDK callbacks: onCreate creates the API with the configured app ID and passes it
 * the launching intent, so the SDK calls onResp, which reports pay results through
 * Pay.onPayFinished and always finishes the activity.
 */
package com.vs.android.vs_common.pay.core

import android.app.Activity
import android.os.Bundle
import com.sankuai.waimai.router.service.ServiceLoader
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vs.android.vs_common.pay.ipay.pay.IPayConfig
import com.vs.android.vs_common.pay.ipay.pay.PayConstants

open class BaseWxPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if no IPayConfig is registered under its simple class name.
        val payConfig = ServiceLoader.load(IPayConfig::class.java).get(IPayConfig::class.java.simpleName)!!
        val wxID = payConfig.wxID()
        WXAPIFactory.createWXAPI(this, wxID, true).run {
            handleIntent(intent, this@BaseWxPayEntryActivity)
        }
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Example: errCode 0 gives RESULT_SUCCESS (1), -2 gives RESULT_USER_CANCELED (-5), and
            // any other code gives RESULT_FAILED (-6).
            val code = if (resp.errCode == 0) PayConstants.RESULT_SUCCESS else if (resp.errCode == -2) PayConstants.RESULT_USER_CANCELED else PayConstants.RESULT_FAILED
            Pay.onPayFinished(this, code)
        }
        finish()
    }
}
