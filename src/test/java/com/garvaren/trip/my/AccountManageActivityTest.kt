/*
 * Walks the account management screen through one logged-in user's life. It binds WeChat, unbinds
 * it after a confirmation, and takes over a WeChat account that another user holds. It then
 * changes the phone number, tries the log-off entry with and without a configured page, and logs
 * out. The WeChat response is sent through the SDK channel, and confirmDialog presses the positive
 * button of the latest showing dialog. Server state is read from StandinServer's store, where the
 * record fetched once reflects each later change. A second test covers the change-phone form's
 * checks.
 */
package com.garvaren.trip.my

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.chat.UserSession
import app.http.StandinSession
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.wxapi.WXEntryActivity
import com.evladex.health.config.commom.CommonConfig
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class AccountManageActivityTest {
    /**
     * This user is seeded without a NickName, so the My tab is expected to show 用户 followed by the
     * last four digits, 7777.
     */
    private val mobile = "13900007777"

    /** The code the stand-in texted to the phone, once sent. */
    private fun smsCode(mobile: String): String {
        // The code is stored only once the send request arrives, so it is awaited before the !!
        // read.
        StandinSession.waitUntil { assertTrue(StandinServer.store().smsCode(mobile) != null) }
        return StandinServer.store().smsCode(mobile)!!.code()
    }

    /**
     * Unlike the login test's copy, this one also builds the WXEntryActivity that the response
     * starts. That activity is what hands the code on to the already open account screen.
     */
    private fun wechatAnswers(code: String) {
        val bundle = Bundle()
        SendAuth.Resp().apply { this.code = code; state = "guda"; errCode = 0 }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
            targetPkgName = RuntimeEnvironment.getApplication().packageName
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            this.bundle = bundle
        })
        StandinSession.follow<WXEntryActivity>()
    }

    /**
     * Waits until a showing dialog with a positiveButton exists, keeps the latest one and presses
     * its positive button. The wait matters when the dialog appears only after a server reply, as
     * with the takeover prompt.
     */
    private fun confirmDialog() {
        var dialog: android.app.Dialog? = null
        StandinSession.waitUntil {
            // getShownDialogs also lists dialogs already dismissed, so isShowing keeps an earlier
            // confirmation from being pressed twice.
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.positiveButton) != null }
            assertTrue(dialog != null)
        }
        dialog!!.findViewById<View>(R.id.positiveButton).performClick()
    }

    @Test
    fun bindsAndUnbindsWechatChangesThePhoneAndLogsOut() {
        StandinSession.start()
        // Seeds two users and two WeChat codes: wx-a maps to an OpenId nobody holds, and wx-b to
        // the OpenId the second user already has.
        StandinSession.seed("""{"Users":[{"Mobile":"$mobile"},{"Mobile":"13900008888","WechatOpenId":"o-wx-other"}],
            "WechatAuth":[{"Code":"wx-a","OpenId":"o-wx-mine"},{"Code":"wx-b","OpenId":"o-wx-other"}]}""")
        StandinSession.login(mobile)
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(RuntimeEnvironment.getApplication(), 4)).setup()
        val main = mainScreen.get()
        // The name is awaited so that user info has loaded before the account screen opens.
        StandinSession.waitUntil { assertEquals("用户7777", main.findViewById<TextView>(R.id.main_my_name).text.toString()) }
        main.findViewById<View>(R.id.my_account_manage).performClick()
        val screen = Robolectric.buildActivity(AccountManageActivity::class.java, StandinSession.nextIntent()).setup()
        val account = screen.get()
        val wechat = account.findViewById<TextView>(R.id.wechatBindState)
        // The store returns the same record that it later updates, so me's fields are read again
        // after each action.
        val me = StandinServer.store().userByMobile(mobile)!!

        // While unbound, a tap starts WeChat auth, and the reply from wx-a binds o-wx-mine.
        wechat.performClick()
        wechatAnswers("wx-a")
        StandinSession.waitUntil { assertEquals("已绑定", wechat.text.toString()) }
        assertEquals("o-wx-mine", me.openId)

        // While bound, a tap asks for confirmation, and confirming unbinds, setting bindWechat to
        // 0.
        wechat.performClick()
        confirmDialog()
        StandinSession.waitUntil { assertEquals("未绑定", wechat.text.toString()) }
        assertEquals(0, me.bindWechat)

        // this WeChat account is another user's: 602, then the user confirms moving it over
        wechat.performClick()
        wechatAnswers("wx-b")
        confirmDialog()
        StandinSession.waitUntil { assertEquals("已绑定", wechat.text.toString()) }
        assertEquals("o-wx-other", me.openId)
        // After the takeover the other user's bindWechat is 0, so the OpenId stays bound to only
        // one user.
        assertEquals(0, StandinServer.store().userByMobile("13900008888")!!.bindWechat)

        account.findViewById<View>(R.id.changePhoneLayout).performClick()
        val change = StandinSession.follow<ChangePhoneActivity>()
        change.findViewById<EditText>(R.id.etPhone).setText("13900009999")
        change.findViewById<View>(R.id.tvSendCode).performClick()
        change.findViewById<EditText>(R.id.etCode).setText(smsCode("13900009999"))
        change.findViewById<View>(R.id.tvSubmit).performClick()
        // The form finishes only after the server accepts the new number, and the user's mobile
        // field then holds it.
        StandinSession.waitUntil { assertTrue(change.isFinishing) }
        assertEquals("13900009999", me.mobile)
        // Resuming the screen makes it show the new number masked: 13900009999 keeps its first
        // three and last two digits, giving 139******99.
        screen.pause().resume()
        assertEquals("139******99", account.findViewById<TextView>(R.id.phoneText).text.toString())

        // Without a log-off page in the config, the entry opens nothing.
        val weburl = CommonConfig.apiUrlConfig!!.config!!.weburl!!
        weburl.log_off_url = null
        account.findViewById<View>(R.id.logoffLayout).performClick()
        // A null peek proves the tap recorded no activity start at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        weburl.log_off_url = StandinSession.base + "h5/log_off_url"
        account.findViewById<View>(R.id.logoffLayout).performClick()
        // With a page configured, the entry opens OrderWebActivity and passes the url in the "url"
        // extra.
        val logoff = StandinSession.nextIntent()
        assertEquals(OrderWebActivity::class.java.name, logoff.component!!.className)
        assertEquals(StandinSession.base + "h5/log_off_url", logoff.getStringExtra("url"))

        // The token is kept so that after logout the test can check the server no longer knows it.
        val token = UserSession.instance.token
        account.findViewById<View>(R.id.logoutView).performClick()
        confirmDialog()
        StandinSession.waitUntil { assertTrue(account.isFinishing) }
        screen.destroy()
        // After logout the screen finishes and starts MainActivity, and the old token maps to no
        // user.
        assertEquals(MainActivity::class.java.name, StandinSession.nextIntent().component!!.className)
        assertNull(StandinServer.store().userByToken(token))
        assertTrue(!UserSession.instance.isLoggedIn())
        // Resuming the main screen shows the logged-out name again.
        mainScreen.pause().resume()
        assertEquals("登录/注册", main.findViewById<TextView>(R.id.main_my_name).text.toString())
    }

    @Test
    fun changingThePhoneNeedsANumberAndASentCode() {
        StandinSession.start()
        StandinSession.login(mobile)
        val account = Robolectric.buildActivity(AccountManageActivity::class.java, AccountManageActivity.newIntent(RuntimeEnvironment.getApplication())).setup()
        account.get().findViewById<View>(R.id.changePhoneLayout).performClick()
        val change = StandinSession.follow<ChangePhoneActivity>()
        // With nothing typed, the phone check comes first.
        change.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        change.findViewById<EditText>(R.id.etPhone).setText("13900009999")
        // A typed code without a send click is refused, so the form checks that a code was sent,
        // not just that the field has text.
        change.findViewById<EditText>(R.id.etCode).setText("123456")
        change.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("请发送验证码", ShadowToast.getTextOfLatestToast())
        change.findViewById<EditText>(R.id.etPhone).setText("1390000")
        // A seven-digit number is refused at the send button, and the form stays open throughout.
        change.findViewById<View>(R.id.tvSendCode).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertTrue(!change.isFinishing)
        account.destroy()
    }
}
