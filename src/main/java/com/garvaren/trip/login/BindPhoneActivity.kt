/*
 * Binds a phone number to an account that arrived from a third-party login, then signs the user
 * into Tencent IM. The user requests an SMS code, which starts a 60-second resend countdown, and
 * submits the bind through LoginViewModel with a final flag of 0. If the view model posts a prompt
 * message, a dialog offers to resubmit the same phone and code with flag 1. When an IM signature
 * arrives, it is stored, the IM login runs, offline push is configured for the device brand, and
 * the activity returns RESULT_OK. The fields phone, verifyCode and codeSent are shared between the
 * text watchers, the submit path and the dialog.
 */
package com.garvaren.trip.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import dialog.CommonDialog
import app.ui.DeviceBrandChecker
import com.garvaren.trip.R
import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.login.bean.ThirdLoginBean
import com.garvaren.trip.order.OrderWebActivity
import com.evladex.health.config.commom.CommonConfig
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import app.core.AppConfig
import app.core.KeyValueStore
import app.core.ViewClicks
import toast.ToastUtil
import app.resource.ViewIds
import app.base.ChatBaseActivity
import app.login.LoginViewModel

/**
 * 手机号绑定
 */
class BindPhoneActivity : ChatBaseActivity() {
    /**
     * Assigned in initView; the click handlers and the dialog call it, so initView must run before
     * them.
     */
    lateinit var vm: LoginViewModel

    companion object {
        /**
         * The extra keys written here must match the ones initView reads back.
         */
        fun createIntent(context: Context, thirdLoginBean: ThirdLoginBean, loginType: Int): Intent {
            val intent = Intent(context, BindPhoneActivity::class.java)
            intent.putExtra("thirdLoginBean", thirdLoginBean)
            intent.putExtra("LoginType", loginType)
            return intent
        }
    }

    private var phone: String? = null
    private var verifyCode: String? = null
    private var thirdLoginBean: ThirdLoginBean = ThirdLoginBean()
    /**
     * Set once sendVerifyCode passes its checks and never cleared in this class, so submitBind
     * only asks whether a code was requested at least once.
     */
    private var codeSent: Boolean = false
    /**
     * initView replaces this with the intent extra, or with 1 when the extra is absent.
     */
    private var LoginType: Int = -1
    private var bindDialog: CommonDialog? = null   //绑定弹窗
    /**
     * Keyed by view id and filled lazily by getView.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView() {
        // The cast throws if the extra is missing, so the activity must be started with the extras
        // from createIntent.
        thirdLoginBean = intent.getSerializableExtra("thirdLoginBean") as ThirdLoginBean
        LoginType = intent.getIntExtra("LoginType", 1)

        vm = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The emitted value is ignored; any emission enters the app.
        vm.loginLiveData.observe(this) {
            vm.enterApp(this)
        }
        // Stops the countdown early so the user can request a new code at once.
        vm.resetCodeLiveData.observe(this) {
            countDownTimer.cancel()
            getView<TextView>(ViewIds.tvGetCode)!!.isEnabled = true
            getView<TextView>(ViewIds.tvGetCode)!!.text = "重新获取验证码"
        }
        vm.promptMessage.observe(this) {
            showBindDialog(it)
        }
        // Persists the IM credentials under "UserId" and "UserSig" before the IM login uses them.
        vm.imUserSigLiveData.observe(this) {
            KeyValueStore.put("UserId", it.userId)
            KeyValueStore.put("UserSig", it.userSig)
            loginChat(it)
        }
    }

    /**
     * Runs 60 seconds with 1-second ticks; the label uses integer seconds, e.g. 59400 ms left
     * shows "59s 后重新发送". Views are looked up on each tick, not at construction.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            getView<TextView>(ViewIds.tvGetCode)!!.isEnabled = false
            getView<TextView>(ViewIds.tvGetCode)!!.text = "${millisUntilFinished / 1000}s 后重新发送"
        }

        override fun onFinish() {
            getView<TextView>(ViewIds.tvGetCode)!!.isEnabled = true
            getView<TextView>(ViewIds.tvGetCode)!!.text = "重新获取验证码"
        }
    }

    override fun initData() {
    }

    /**
     * Cancelling stops further ticks from writing to the views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }

    override fun setListener() {
        ViewClicks.clicks(getView<TextView>(ViewIds.tvGetCode)).subscribe {
            sendVerifyCode()
        }
        ViewClicks.clicks(getView<TextView>(ViewIds.tvBind)).subscribe {
            submitBind()
        }
        ViewClicks.clicks(getView<TextView>(ViewIds.tvServiceAgreement)).subscribe {
            // If any part of the config chain is null, a null URL is passed to openWebPage.
            val weburl = CommonConfig.apiUrlConfig?.config?.weburl
            val serviceAgreementUrl = weburl?.service_agreement_url
            openWebPage(serviceAgreementUrl)
        }
        ViewClicks.clicks(getView<TextView>(ViewIds.tvPrivacyAgreement)).subscribe {
            val weburl = CommonConfig.apiUrlConfig?.config?.weburl
            val privacyAgreementUrl = weburl?.privacy_agreement_url
            openWebPage(privacyAgreementUrl)
        }
        getView<EditText>(ViewIds.etPhone)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // On each phone edit, the code field is read; only when it is non-blank does the bind
            // button follow the phone length, e.g. with code "1234", clearing the phone disables
            // it. With a blank code, the button state is left as it was.
            override fun afterTextChanged(s: Editable?) {
                verifyCode =
                    getView<EditText>(ViewIds.etCode)!!.text.toString().trim()
                if (!verifyCode.isNullOrBlank()) {
                    getView<TextView>(ViewIds.tvBind)!!.isEnabled = s?.length!! > 0
                }
            }
        })
        getView<EditText>(ViewIds.etCode)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Mirrors the phone watcher: the button follows the code length only while the phone
            // field is non-blank.
            override fun afterTextChanged(s: Editable?) {
                phone =
                    getView<EditText>(ViewIds.etPhone)!!.text.toString().trim()
                if (!phone.isNullOrBlank()) {
                    getView<TextView>(ViewIds.tvBind)!!.isEnabled = s?.length!! > 0
                }
            }
        })
    }

    /**
     * The checks run in order (phone present, exactly 11 characters, code requested, code
     * present), and the first failure shows a toast and returns.
     */
    private fun submitBind() {
        phone = getView<EditText>(ViewIds.etPhone)!!.text.toString().trim()
        if (phone.isNullOrBlank()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if (phone?.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        if (!codeSent) {
            ToastUtil.show("请发送验证码")
            return
        }
        verifyCode = getView<EditText>(ViewIds.etCode)!!.text.toString().trim()
        if (verifyCode.isNullOrBlank()) {
            ToastUtil.show("请输入验证码")
            return
        }
        // phone and verifyCode are non-null here because the checks above return on blank values;
        // the final 0 marks a first submission.
        vm.bindPhone(
            this,
            phone!!,
            verifyCode!!,
            LoginType,
            thirdLoginBean.userInfo?.openId,
            thirdLoginBean.userInfo?.unionId, 0
        )
    }


    /**
     * 显示绑定弹窗
     */
    private fun showBindDialog(msg: String) {
        // The dialog is rebuilt for each prompt so that it always shows the latest message.
        bindDialog?.dismiss()
        bindDialog = null
        if (bindDialog == null) {
            // Not cancelable, so the user must choose one of the two buttons.
            bindDialog = CommonDialog.Builder(this)
                .setLayout(R.layout.framework_view_d_bind)
                .setCancelable(false)
                .setText(R.id.d_bind_msg, msg)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(R.id.positiveButton) {
                    // Resubmits the phone and code last stored in the fields, with the final flag
                    // 1 instead of 0.
                    bindDialog?.dismiss()
                    vm.bindPhone(
                        this,
                        phone!!,
                        verifyCode!!,
                        LoginType, thirdLoginBean.userInfo?.openId,
                        thirdLoginBean.userInfo?.unionId, 1
                    )
                }
                .setOnClickListener(R.id.negativeButton) {
                    // Only closes the dialog; no bind request is sent.
                    bindDialog!!.dismiss()
                }.build()
        }
        bindDialog?.show()
    }


    private fun openWebPage(protocolUrl: String?) {
        // The URL is passed through unchanged, including null.
        startActivity(OrderWebActivity.newIntent(this, protocolUrl))
    }

    private fun sendVerifyCode() {
        // This local value shadows the phone field, so sending a code does not update the field.
        val phone = getView<EditText>(ViewIds.etPhone)!!.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if (phone.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        // The flag and countdown are set before the request result is known; a reset from
        // resetCodeLiveData re-enables the button.
        codeSent = true
        countDownTimer.start()
        vm.sendCode(phone)
    }

    /**
     * 登录IM
     */
    private fun loginChat(imUserSig: ImUserSigBean) {
        // The credentials come from imUserSigLiveData. Success configures push and closes the
        // screen; failure leaves it open.
        TUILogin.login(
            AppConfig.context,
            1600009957,
            imUserSig.userId,
            imUserSig.userSig, object : TUICallback() {
                override fun onSuccess() {
                    // Offline push business id depends on the device brand
                    val offlineByDeviceBrand: Long? = when {
                        DeviceBrandChecker.isXiaomi() -> 32556L
                        DeviceBrandChecker.isHuawei() -> 32563L
                        DeviceBrandChecker.isHonor() -> 32563L
                        DeviceBrandChecker.isOppo() -> 32559L
                        DeviceBrandChecker.isVivo() -> 32562L
                        else -> null
                    }
                    if (offlineByDeviceBrand != null) {
                        // Pairs the brand's business id with the token held in AppConfig.
                        val config = V2TIMOfflinePushConfig(
                            offlineByDeviceBrand,
                            AppConfig.token
                        )
                        V2TIMManager.getOfflinePushManager()
                            .setOfflinePushConfig(config, object : V2TIMCallback {
                                // Both outcomes are ignored, and the activity finishes without
                                // waiting for this call.
                                override fun onSuccess() {}
                                override fun onError(code: Int, desc: String) {}
                            })
                    }
                    // Tells the caller the bind and IM login completed before this activity
                    // closes.
                    setResult(Activity.RESULT_OK)
                    this@BindPhoneActivity.finish()
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    // Shows the SDK's error text; the screen stays open so the user can try again.
                    ToastUtil.show(errorMsg)
                }
            })
    }

    /**
     * Looks up a view by id, caching it after the first lookup.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T? {
        // Null results from findViewById are not cached, so a missing id is looked up again on
        // every call. The cast to T is unchecked, so a wrong type fails where the caller uses the
        // view.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }


}
