/*
 * Receives callbacks from the WeChat Open SDK. On creation the activity builds an API handle and
 * passes the launching intent to it, and it passes any later intent the same way. The SDK then
 * calls onReq or onResp. A successful auth response is sent within the app as a broadcast carrying
 * the code and transaction, and share responses are only printed; the activity finishes after any
 * response.
 */
package com.lanlero.chuanzang.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class BaseWXEntryActivity : Activity(), IWXAPIEventHandler {

    private var iwxapi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before handleIntent. onNewIntent uses this same field and handles nothing
        // while it is still null.
        iwxapi = getIWXAPI(this)
        iwxapi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The activity may be reused for a later SDK callback, so the new intent is handled here
        // as well.
        iwxapi?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        println(baseReq)
    }

    override fun onResp(baseResp: BaseResp) {
        baseResp.also {
            when (it.type) {
                ConstantsAPI.COMMAND_SENDAUTH -> {
                    // 授权登录
                    val resp = baseResp as SendAuth.Resp
                    // Any nonzero errCode sends no broadcast, but the activity still finishes
                    // below.
                    if (resp.errCode == 0) { // 成功
                        val authIntent = Intent(EXTRA_AUTH_BROADCAST)
                        authIntent.putExtra(EXTRA_AUTH_CODE, resp.code)
                        authIntent.putExtra(EXTRA_AUTH_TRANSACTION, resp.transaction)
                        // Limiting the broadcast to this package means only receivers in the same
                        // app get the auth code.
                        authIntent.setPackage(packageName)
                        sendBroadcast(authIntent)
                    }
                }
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                    // 分享
                    println(baseResp)
                }
            }
        }
        // Runs for every response type, including types with no branch above, so the activity
        // closes after each response.
        finish()
    }

    companion object {
        const val EXTRA_AUTH_BROADCAST = "com.garvaren.trip.action.WX_LOGIN"
        const val EXTRA_AUTH_CODE = "auth_code"
        const val EXTRA_AUTH_TRANSACTION = "auth_transaction"
        /**
         * Creates and registers a new handle on every call; the handle is not cached.
         */
        fun getIWXAPI(context: Context): IWXAPI {
            val appid = "YOUR_WECHAT_APP_ID"
            val api = WXAPIFactory.createWXAPI(context, appid, true)
            api.registerApp(appid)
            return api
        }
    }
}
