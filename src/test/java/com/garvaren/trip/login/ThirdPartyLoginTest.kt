/*
 * Covers the WeChat and QQ buttons on the login screen. For WeChat, the test plays the WeChat app:
 * it sends an auth response through the SDK's MMessageActV2 channel, so the app's WXEntryActivity
 * starts as it would on a device. The seeded WeChat identity has no phone, so the flow goes on to
 * BindPhoneActivity, and the bind screen's result is handed back to the login screen with
 * returnResult. The QQ test checks only that the refusal toast appears and that the screen stays
 * open without a session.
 */
package com.garvaren.trip.login

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.chat.UserSession
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {
    /** The code the stand-in texted to the phone, once sent. */
    private fun smsCode(mobile: String): String {
        // The code exists only after the get-code request reaches the server, so it is awaited
        // before the !! read.
        StandinSession.waitUntil { assertTrue(StandinServer.store().smsCode(mobile) != null) }
        return StandinServer.store().smsCode(mobile)!!.code()
    }

    /** WeChat answers the app's auth request by starting its WXEntryActivity with the response, as the SDK's channel sends it. */
    private fun wechatAnswers(code: String) {
        // The response carries the auth code that the server looks up in its WechatAuth seed, with
        // errCode 0 marking success.
        val bundle = Bundle()
        SendAuth.Resp().apply { this.code = code; state = "guda"; errCode = 0 }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // targetPkgName addresses the response to this app's own package, so the start lands in
        // its WXEntryActivity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
            targetPkgName = RuntimeEnvironment.getApplication().packageName
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            this.bundle = bundle
        })
    }

    @Test
    fun logsInWithWechatAndBindsAPhoneWhenTheAccountHasNone() {
        StandinSession.start()
        // Code wx-code-1 maps to an OpenId that no seeded user holds, which is what sends the
        // login on to phone binding.
        StandinSession.seed("""{"WechatAuth":[{"Code":"wx-code-1","OpenId":"o-wx-1","UnionId":"u-wx-1","NickName":"微信用户"}]}""")
        StandinSession.openMain(4).findViewById<TextView>(R.id.main_my_name).performClick()
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, StandinSession.nextIntent()).setup()
        val login = loginScreen.get()
        // The agreement box is ticked before the WeChat tap, as in the phone login.
        login.findViewById<AppCompatCheckBox>(R.id.cbAgreement).isChecked = true
        login.findViewById<ImageView>(R.id.ivWechat).performClick()
        wechatAnswers("wx-code-1")
        // follow builds WXEntryActivity from the intent the channel started. The activity has
        // already finished after handing the code on.
        val entry = StandinSession.follow<WXEntryActivity>()
        assertTrue(entry.isFinishing)

        // The next started activity is the phone-binding screen, since the WeChat account has no
        // phone.
        val bind = StandinSession.follow<BindPhoneActivity>()
        bind.findViewById<EditText>(R.id.etPhone).setText("13900006666")
        bind.findViewById<TextView>(R.id.tvGetCode).performClick()
        bind.findViewById<EditText>(R.id.etCode).setText(smsCode("13900006666"))
        bind.findViewById<TextView>(R.id.tvBind).performClick()
        // Binding finishes the bind screen only after the server accepts the code.
        StandinSession.waitUntil { assertTrue(bind.isFinishing) }
        // Passing the bind screen's result to the login screen makes the login screen finish too.
        StandinSession.returnResult(login, bind)
        assertTrue(login.isFinishing)
        loginScreen.destroy()

        // The user now found by the new phone carries the WeChat OpenId, has bindWechat set to 1,
        // and is the session's user.
        val user = StandinServer.store().userByMobile("13900006666")!!
        assertEquals("o-wx-1", user.openId)
        assertEquals(1, user.bindWechat)
        assertEquals(user.id.toString(), UserSession.instance.id)
        assertTrue(UserSession.instance.isLoggedIn())
    }

    @Test
    fun qqSignInIsRefusedAndTheScreenSaysSo() {
        StandinSession.start()
        StandinSession.openMain(4).findViewById<TextView>(R.id.main_my_name).performClick()
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, StandinSession.nextIntent()).setup()
        val login = loginScreen.get()
        login.findViewById<AppCompatCheckBox>(R.id.cbAgreement).isChecked = true
        login.findViewById<ImageView>(R.id.ivQq).performClick()
        // The refusal toast is awaited because it arrives only after the tap, and the checks that
        // follow confirm the screen and session are unchanged.
        StandinSession.waitUntil { assertEquals("QQ登录暂不可用", ShadowToast.getTextOfLatestToast()) }
        assertTrue(!login.isFinishing && !UserSession.instance.isLoggedIn())
        loginScreen.destroy()
    }
}
