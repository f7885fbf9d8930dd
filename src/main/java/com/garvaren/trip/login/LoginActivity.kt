/*
 * Runs a login screen that signs the user in with a phone number and SMS code, or through WeChat
 * or QQ authorization. initView first clears the previous session: it logs out of IM, clears the
 * offline push config and clears the user session. It then subscribes handlers to the view model's
 * LiveData streams, and setListener binds the click and text listeners. Phone and third-party
 * logins go through the view model. A third-party result either opens a phone-binding screen or
 * enters the app. An IM signature result starts the IM login, and the activity finishes once that
 * login succeeds. loginType records the chosen path so that the agreement dialog's confirm button
 * can resume it.
 */
package com.garvaren.trip.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dialog.CommonDialog
import app.ui.DeviceBrandChecker
import com.garvaren.trip.R
import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.login.bean.LoginBean
import com.garvaren.trip.login.bean.QQBean
import com.garvaren.trip.login.bean.ThirdLoginBean
import com.garvaren.trip.order.OrderWebActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import com.sobot.chat.ZCSobotApi
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import app.json.JsonUtils
import app.event.EventBusHelper
import app.event.EventMessage
import org.greenrobot.eventbus.Subscribe
import app.core.AppConfig
import app.core.KeyValueStore
import app.core.Log2
import app.core.clicks
import toast.ToastUtil
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.resource.ViewIds
import app.base.ChatBaseActivity
import app.chat.UserSession
import app.login.LoginViewModel

/**
 * 登录页（手机号验证码 & 第三方登录）
 */
class LoginActivity : ChatBaseActivity() {
    /**
     * Assigned in initView, so any handler that runs before initView would hit an uninitialized
     * lateinit.
     */
    lateinit var vm: LoginViewModel
    private var wxApi: IWXAPI? = null
    private var tencent: Tencent? = null
    /**
     * Set to true only by sendSmsCode after its checks pass. submitLogin refuses to log in until
     * it is set.
     */
    private var codeSent = false
    /**
     * Written by the text watchers and by submitLogin. The dialog's confirm button reads phone and
     * code when loginType is 0.
     */
    var phone: String? = null
    var code: String? = null
    // 登录类型：0 = 手机号，1 = 微信，2 = QQ
    private var loginType: Int = -1
    /**
     * Built on the first call to showAgreementDialog and reused after that.
     */
    private var dialog: CommonDialog? = null
    /**
     * Maps a view id to the view that findViewById returned for it.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    override fun getLayoutId(): Int = R.layout.activity_login

    // 按 id 查找视图并缓存
    fun getView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Counts down for 60 seconds with one tick per second. The label shows whole seconds by
     * integer division, so 59500 ms left shows as 59s.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            (getView(ViewIds.tvSendCode) as TextView).isEnabled = false
            (getView(ViewIds.tvSendCode) as TextView).text = "${millisUntilFinished / 1000}s 后重新发送"
        }

        // Restores the send button after the full minute has passed.
        override fun onFinish() {
            (getView(ViewIds.tvSendCode) as TextView).isEnabled = true
            (getView(ViewIds.tvSendCode) as TextView).text = "重新获取验证码"
        }
    }

    companion object LoginIntentHelper {
        fun createIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }

    /**
     * Called on the main thread. An event with code 1001 carries the WeChat authorization code in
     * its message, and that code is passed as login type 1 with a null token and openid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun endEvent(event: EventMessage) {
        Log2.info("111", "endEvent:" + event.getMessage())
        Log2.info("111", "endEvent:" + event.getCode())
        if (event.getCode() == 1001) {//微信登录
            val code = event.getMessage()
            vm.thirdPartyLogin(this, 1, null, null, code)
        }
    }

    override fun initView() {
        // Paired with unregisterSafely in onDestroy.
        EventBusHelper.registerSafely(this)
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white).init()
        // These calls reset the state left by any earlier login (config flag, chat library user
        // info, IM login, offline push config and user session) before a new login starts.
        AppConfig.setInited(false)
        ZCSobotApi.outCurrentUserZCLibInfo(this)
        TUILogin.logout(LogoutCallback())
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(null, null)
        UserSession.instance.clear()
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // Registers the app id again with the WeChat API each time this refresh broadcast arrives.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                wxApi?.registerApp("YOUR_WECHAT_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        // The permission flag is set before createInstance builds the QQ client.
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext, "com.tencent.login.fileprovider")
        vm = ViewModelProvider(this)[LoginViewModel::class.java]
        // The observers are tied to this activity's lifecycle, so results only reach the handlers
        // while the activity is active.
        vm.loginLiveData.observe(this, Observer { bean: LoginBean ->
            handleLoginBean(bean)
        })
        // A null signature bean would throw here, because handleImUserSig takes a non-null value.
        vm.imUserSigLiveData.observe(this, Observer { bean: ImUserSigBean? -> handleImUserSig(bean!!) })
        vm.resetCodeLiveData.observe(this, Observer { reset: Boolean -> onCodeTimerReset(reset) })
        vm.thirdLoginLiveData.observe(this, Observer { bean: ThirdLoginBean ->
            handleThirdLogin(bean)
        })
    }

    override fun initData() {
    }

    override fun setListener() {
        clicks(getView(ViewIds.ivBack) as ImageView).onClick(::onBackClick)
        clicks(getView(ViewIds.tvSendCode) as TextView).onClick(::onSendCodeClick)
        clicks(getView(ViewIds.tvLogin) as TextView).onClick(::onLoginClick)
        clicks(getView(ViewIds.ivWechat) as ImageView).onClick(::onWechatLoginClick)
        clicks(getView(ViewIds.ivQq) as ImageView).onClick(::onQqLoginClick)
        clicks(getView(ViewIds.ivClear) as ImageView).onClick(::onClearPhoneClick)
        clicks(getView(ViewIds.tvServiceAgreement) as TextView).onClick(::onServiceAgreementClick)
        clicks(getView(ViewIds.tvPrivacyAgreement) as TextView).onClick(::onPrivacyAgreementClick)
        // Runs after each edit to the code field. It enables the login button only if the phone
        // field is not blank, using whether the code field has any text. If the phone field is
        // blank, the button keeps its current state.
        val etCode = getView(ViewIds.etCode) as EditText
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                phone = (getView(ViewIds.etPhone) as EditText).text.toString().trim()
                if (!phone.isNullOrBlank()) {
                    val tvSmsLogin = getView(ViewIds.tvLogin) as TextView
                    tvSmsLogin.isEnabled = s!!.length > 0
                }
            }
        })
        // Mirrors the code watcher. When the code field is not blank, an edit to the phone field
        // enables the button if the phone text is non-empty and disables it if the phone text is
        // empty.
        val etPhone = getView(ViewIds.etPhone) as EditText
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                code = (getView(ViewIds.etCode) as EditText).text.toString().trim()
                if (!code.isNullOrBlank()) {
                    val tvSmsLogin = getView(ViewIds.tvLogin) as TextView
                    tvSmsLogin.isEnabled = s!!.length > 0
                }
            }
        })
    }

    /**
     * The flag's value is ignored. Any emission stops the countdown and lets the user request a
     * code again.
     */
    private fun onCodeTimerReset(reset: Boolean) {
        countDownTimer.cancel()
        (getView(ViewIds.tvSendCode) as TextView).isEnabled = true
        (getView(ViewIds.tvSendCode) as TextView).text = "重新获取验证码"
    }

    /**
     * Any step other than 3 sends the user to phone binding with request code 101, and
     * onActivityResult finishes this screen when that returns RESULT_OK. Step 3 enters the app
     * directly.
     */
    private fun handleThirdLogin(bean: ThirdLoginBean) {
        if (bean.step != 3) {
            val intent = BindPhoneActivity.createIntent(this, bean, loginType)
            startActivityForResult(intent, 101)
            return
        }
        vm.enterApp(this)
    }

    private fun onServiceAgreementClick(view: View?) {
        // The URL is null if any part of the config chain is missing, and it is passed on
        // unchanged.
        val url: String? = CommonConfig.apiUrlConfig?.config?.weburl?.service_agreement_url
        openWebPage(url)
    }

    private fun onPrivacyAgreementClick(view: View?) {
        val url: String? = CommonConfig.apiUrlConfig?.config?.weburl?.privacy_agreement_url
        openWebPage(url)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onSendCodeClick(view: View?) {
        sendSmsCode()
    }

    private fun onLoginClick(view: View?) {
        submitLogin()
    }

    private fun onWechatLoginClick(view: View?) {
        // loginType is set before the agreement check so that onDialogConfirmClick can resume this
        // same path.
        loginType = 1
        if ((getView(ViewIds.cbAgreement) as AppCompatCheckBox).isChecked) {
            loginWithWechat()
        } else {
            showAgreementDialog()
        }
    }

    private fun onQqLoginClick(view: View?) {
        loginType = 2
        if ((getView(ViewIds.cbAgreement) as AppCompatCheckBox).isChecked) {
            loginWithQq()
        } else {
            showAgreementDialog()
        }
    }

    private fun onClearPhoneClick(view: View?) {
        (getView(ViewIds.etPhone) as EditText).text.clear()
    }

    private fun onDialogServiceAgreementClick(view: View?) {
        val url: String? = CommonConfig.apiUrlConfig?.config?.weburl?.service_agreement_url
        openWebPage(url)
    }

    private fun onDialogPrivacyAgreementClick(view: View?) {
        val url: String? = CommonConfig.apiUrlConfig?.config?.weburl?.privacy_agreement_url
        openWebPage(url)
    }

    /**
     * Resumes the login that was waiting on the agreement. If loginType is still -1, it only
     * dismisses the dialog.
     */
    private fun onDialogConfirmClick(view: View?) {
        dialog?.dismiss()
        when (loginType) {
            0 -> vm.phoneLogin(phone!!, code!!, this)
            1 -> loginWithWechat()
            2 -> loginWithQq()
        }
    }

    private fun onDialogCancelClick(view: View?) {
        dialog!!.dismiss()
    }


    /**
     * Checks run in this order: a blank phone, then a length other than 11, then no code requested
     * yet, then a blank code, then the agreement. For example, a 10-character phone stops at the
     * second check. The length check counts characters and does not check that they are digits.
     */
    private fun submitLogin() {
        phone = (getView(ViewIds.etPhone) as EditText).text.toString().trim()
        if (phone.isNullOrBlank()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if (phone!!.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        if (!codeSent) {
            ToastUtil.show("请发送验证码")
            return
        }
        code = (getView(ViewIds.etCode) as EditText).text.toString().trim()
        if (code.isNullOrBlank()) {
            ToastUtil.show("请输入验证码")
            return
        }
        if ((getView(ViewIds.cbAgreement) as AppCompatCheckBox).isChecked) {
            vm.phoneLogin(phone!!, code!!, this)
        } else {
            // Only this path sets loginType to 0, so the dialog's confirm button can call
            // phoneLogin with the phone and code saved above.
            loginType = 0
            showAgreementDialog()
        }
    }

    private fun loginWithQq() {
        // If a QQ session is already valid, this returns without starting a new login.
        if (tencent?.isSessionValid!!) {
            return
        }
        // The result reaches qqListener, either directly or through onActivityResult with request
        // code 10102 or 11101.
        tencent?.login(this, "all", qqListener)
    }

    /**
     * Only sends the authorization request. The returned code is handled in endEvent when an event
     * with code 1001 arrives.
     */
    private fun loginWithWechat() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "guda"
        wxApi?.sendReq(req)
    }


    /**
     * 显示用户协议和隐私政策弹窗
     */
    private fun showAgreementDialog() {
        if (dialog == null) {
            // The dialog cannot be cancelled, so only its two buttons close it. The two agreement
            // links open web pages.
            dialog = CommonDialog.Builder(this)
                .setLayout(R.layout.framework_view_d_login)
                .setCancelable(false)
                .setSize(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                .setClickListener(R.id.tv_xy_1, ::onDialogServiceAgreementClick)
                .setClickListener(R.id.tv_xy_2, ::onDialogPrivacyAgreementClick)
                .setClickListener(R.id.positiveButton, ::onDialogConfirmClick)
                .setClickListener(R.id.negativeButton, ::onDialogCancelClick)
                .build()
        }
        dialog?.show()
    }

    private fun openWebPage(url: String?) {
        val intent = OrderWebActivity.IntentFactory.newIntent(this, url)
        startActivity(intent)
    }

    /**
     * Uses the same phone checks as submitLogin. codeSent is set and the countdown starts before
     * the request is made, so the button is restored only when resetCodeLiveData emits.
     */
    private fun sendSmsCode() {
        val input = (getView(ViewIds.etPhone) as EditText).text.toString().trim()
        if (input.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if (input.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        codeSent = true
        countDownTimer.start()
        vm.sendCode(input)
    }

    /**
     * Parses the QQ response into a QQBean and passes its access_token and openid as login type 2
     * with no code. The first QQBean instance is replaced by the parsed one.
     */
    private val qqListener: QqLoginListener = object : QqLoginListener() {
        override fun onDataParsed(values: JSONObject) {
            var qqBean = QQBean()
            qqBean = JsonUtils.parseObject(values.toString(), QQBean::class.java)
            vm.thirdPartyLogin(this@LoginActivity, 2, qqBean.access_token, qqBean.openid, null)
        }
    }

    /**
     * Adapts the QQ callback. A response is cast to JSONObject, an empty object is ignored, errors
     * are shown as a toast and cancellation does nothing.
     */
    abstract class QqLoginListener : DefaultUiListener() {
        abstract fun onDataParsed(values: JSONObject)

        override fun onComplete(response: Any) {
            val data = response as JSONObject
            if (data.length() == 0) return
            onDataParsed(data)
        }

        override fun onError(e: UiError) {
            ToastUtil.show(e.errorMessage)
        }

        override fun onCancel() {
        }
    }

    private fun handleImUserSig(user: ImUserSigBean) {
        //登录IM
        KeyValueStore.put("UserId", user.userId)
        // The signature is stored under the same fixed keys as the user id, so it overwrites any
        // earlier value.
        KeyValueStore.put("UserSig", user.userSig)
        // UserId and UserSig are stored before the IM login. This activity finishes only after the
        // IM login succeeds. On error it stays open and shows the error.
        TUILogin.login(AppConfig.getContext(), 1600009957, user.userId, user.userSig, object : TUICallback() {
            override fun onSuccess() {
                var appId: Long? = null
                // The brand checks run in order and the first match picks the push app id. A
                // device matching none of them gets null, and the push config is skipped.
                appId = if (DeviceBrandChecker.isXiaomi()) 32556L
                else if (DeviceBrandChecker.isHonor()) 32748L
                else if (DeviceBrandChecker.isHuawei()) 32563L
                else if (DeviceBrandChecker.isOppo()) 32559L
                else if (DeviceBrandChecker.isVivo()) 32562L
                else null
                if (appId != null) {
                    val config = V2TIMOfflinePushConfig(appId, AppConfig.token)
                    // The outcome of the push config call is ignored either way, so the screen
                    // finishes even if it fails.
                    V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, object : V2TIMCallback {
                        override fun onSuccess() {
                        }

                        override fun onError(errorCode: Int, desc: String) {
                        }
                    })
                }
                finish()
            }

            override fun onError(errorCode: Int, desc: String) {
                ToastUtil.show(desc)
            }
        })
        //登录IM结束
    }

    /**
     * The bean's contents are not read. Any successful phone login goes straight to enterApp.
     */
    private fun handleLoginBean(bean: LoginBean) {
        vm.enterApp(this)
    }

    /**
     * Only RESULT_OK results are handled. Code 101 is the phone-binding screen, and 10102 and
     * 11101 go to the QQ SDK. super is called for every result.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                101 -> {
                    finish()
                }
                10102, 11101 -> Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onDestroy() {
        // The timer is cancelled after super.onDestroy so that no later tick updates the views.
        EventBusHelper.unregisterSafely(this)
        super.onDestroy()
        countDownTimer.cancel()
    }

    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Both outcomes of the logout in initView are ignored, so the login screen opens whether or
     * not the logout succeeds.
     */
    class LogoutCallback : TUICallback() {
        override fun onSuccess() {}
        override fun onError(code: Int, errorMessage: String) {}
    }
}
