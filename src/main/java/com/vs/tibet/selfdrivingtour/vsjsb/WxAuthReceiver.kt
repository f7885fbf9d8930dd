/*
 * Receives the WeChat login result broadcast and hands its authorization code to the
 * LoginViewModel of the receiving Context, which is cast to ViewModelStoreOwner.
 */
package com.vs.tibet.selfdrivingtour.vsjsb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.hjq.toast.ToastUtils
import com.vs.android.vs_common.account.login.viewmodel.LoginViewModel

import timber.log.Timber

class WxAuthReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val transation = intent.getStringExtra("auth_transaction")
        val code = intent.getStringExtra("auth_code") ?: ""
        // A missing extra becomes an empty string, so both cases end in the error toast with no
        // login attempt.
        if (code.isEmpty()) {
            ToastUtils.show("微信登录异常")
            return
        }
        Timber.d("transation: $transation")
        println()
        ViewModelProvider(context as ViewModelStoreOwner).get(LoginViewModel::class.java)
            .wechatLogin("USER", code)
    }
}
