/*
 * Starts a WeChat login from a web bridge call and collects the result by broadcast. handlerJSB
 * registers a WxAuthReceiver on the calling Activity, ties this handler to that Activity's
 * lifecycle, and starts authorization through the Activity's LoginViewModel. onDestroy unregisters
 * the receiver through the saved Activity.
 */
package com.vs.tibet.selfdrivingtour.vsjsb

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.smallbuer.jsbridge.core.CallBackFunction
import com.smallbuer.jsbridge.core.IWebView
import com.lanlero.chuanzang.wxapi.BaseWXEntryActivity
import com.vs.android.vs_common.account.login.viewmodel.LoginViewModel
import com.vs.android.vs_common.framework.ktxmvvm.ILifeCycleComponent
import com.vs.android.vs_common.framework.ktxmvvm.easyObserve
import com.vs.android.vs_common.webview.jsb.VSJSBBridgeHandler

class BindWeChatJSBHandler : VSJSBBridgeHandler(), ILifeCycleComponent {

    private var context: Activity? = null

    /**
     * Created once per handler, so the receiver unregistered in onDestroy is the same one
     * registered in handlerJSB.
     */
    private val mWxAuthReceiver: BroadcastReceiver by lazy { WxAuthReceiver() }

    override fun handlerJSB(webview: IWebView, context: Activity, params: String?, p: CallBackFunction) {
        this.context = context
        ContextCompat.registerReceiver(
            context,
            mWxAuthReceiver,
            IntentFilter("com.garvaren.trip.action.WX_LOGIN"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        (context as LifecycleOwner).let { lifecycleOwner ->
            combindLifeCycleOwner(lifecycleOwner)
            // Both casts require the Activity to be a LifecycleOwner and a ViewModelStoreOwner, or
            // a ClassCastException is thrown. The view model is scoped to that Activity, so
            // WxAuthReceiver later gets this same instance.
            ViewModelProvider(context as ViewModelStoreOwner).get(LoginViewModel::class.java)
                .run {
                    loginByWx(BaseWXEntryActivity.getIWXAPI(context))
                    mWechatLogin.easyObserve(lifecycleOwner, onSuccess = { }, onFailed = { })
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.apply {
            unregisterReceiver(mWxAuthReceiver)
        }
    }
}
