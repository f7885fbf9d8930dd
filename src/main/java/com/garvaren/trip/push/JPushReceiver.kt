/*
 * Subclass of the JPush SDK's message service that receives its callbacks and, after calling the
 * base implementation, logs the arguments under the tag "JPushReceiver". The alias callback only
 * delegates to the base class. In the others, logging is the only thing done with the message, tag
 * result, connection state or registration id.
 */
package com.garvaren.trip.push

import android.content.Context
import android.util.Log
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageService

class JPushReceiver : JPushMessageService() {

    /**
     * Alias results go to the base class only and are not logged.
     */
    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        super.onAliasOperatorResult(context, message)
    }

    override fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onCheckTagOperatorResult(context, message)
        Log.d("JPushReceiver", "onCheckTagOperatorResult():" + "context = [" + context + "], message = [" + message + "]")

    }

    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        super.onCommandResult(context, message)
        Log.d("JPushReceiver", "onCommandResult():" + "context = [" + context + "], message = [" + message + "]")

    }

    override fun onConnected(context: Context?, connected: Boolean) {
        //连接状态相关日志
        super.onConnected(context, connected)
        // The "message" label in this log carries the connected flag.
        Log.d("JPushReceiver", "onConnected():" + "context = [" + context + "], message = [" + connected + "], registrationID=")

    }

    /**
     * Custom messages are only logged here and are not passed on to any other component.
     */
    override fun onMessage(context: Context?, message: CustomMessage?) {
        //收到自定义消息后回调
        super.onMessage(context, message)
        Log.d("JPushReceiver", "onMessage():" + "context = [" + context + "], message = [" + message + "]")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        //注册成功后回调
        super.onRegister(context, registrationId)
        Log.d("JPushReceiver", "onRegister():" + "context = [" + context + "], message = [" + registrationId + "], registrationID=" + registrationId)

    }

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onTagOperatorResult(context, message)

        Log.d("JPushReceiver", "onTagOperatorResult():" + "context = [" + context + "], message = [" + message + "]")


    }
}
