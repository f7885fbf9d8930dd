/*
 * Receives WeChat SDK callbacks for login authorization. initView creates the IWXAPI, registers
 * the app id and passes the launch intent to handleIntent, which reports any response to onResp
 * through this handler. A type 1 response is cast to SendAuth.Resp. On errCode 0, the auth code is
 * posted on the event bus with tag 1001 for whichever screen started the login, and the activity
 * closes. Every other errCode shows a toast, logs the message and closes the activity. Requests
 * that come in through onReq are ignored.
 */
package com.garvaren.trip.wxapi

import android.util.Log

import com.garvaren.trip.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.base.ChatBaseActivity
import app.event.EventBusHelper
import app.event.EventMessage
import toast.ToastUtil as ToastHelper

class WXEntryActivity : ChatBaseActivity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun initData() {
    }

    override fun initView() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
         wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        // 将应用的appId注册到微信
        wxApi?.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Registration must come first; handleIntent then parses the intent that WeChat used to
        // start this activity and calls onResp with the result.
        wxApi?.handleIntent(intent, this);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wxentry
    }


    override fun onReq(req: BaseReq?) {
    }
    override fun onResp(resp: BaseResp?) {

        //授权请求回执
        if (resp?.type == 1) {
                // The cast is valid only because this branch runs just for type 1, the
                // authorization response.
                val getAuthResp = resp as SendAuth.Resp
                if (resp!!.errCode == 0) {
                    // The receiver tells this login result apart from other events by tag 1001 and
                    // takes the auth code as the payload. Closing right after means the screen
                    // never waits for the receiver.
                    EventBusHelper.postEvent(EventMessage(getAuthResp.code, 1001))
                    finish()
                } else if (resp!!.errCode == -4) {
                    ToastHelper.show("用户取消微信授权登录")
                    Log.e("ERROR", "用户取消微信授权登录")
                    finish()
                } else if (resp!!.errCode == -2) {
                    Log.e("ERROR", "用户拒绝微信授权登录")
                    ToastHelper.show("用户拒绝微信授权登录")
                    finish()
                } else {
                    ToastHelper.show("微信授权登录失败")
                    Log.e("ERROR", "微信授权登录失败")
                    finish()
                }


        }else if (resp?.type == 2 && resp?.errCode != 0) {
            val errCode =resp.errCode


        }
    }

    override fun setListener() {
    }
}
