/*
 * Lets the user view a masked phone number, change it, bind or unbind WeChat and QQ logins, close
 * the account through a web page, and log out. A click on a status label sets bindType and either
 * shows an unbind confirmation or starts a third-party login. QQ results come back through
 * onActivityResult and qqListener, and WeChat data arrives as an EventBus message with code 1001;
 * both paths end in vm.bindThirdAccount. The view model's LiveData then update the labels, open a
 * retry bind dialog, or tear down the sessions on logout. bindType is shared state written by each
 * click and read by every observer, so any result applies to the platform clicked last.
 */
package com.garvaren.trip.my

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.chat.UserSession
import app.core.AppConfig
import app.core.KeyValueStore
import app.core.ViewClicks
import dialog.CommonDialog
import app.event.EventBusHelper
import app.event.EventMessage
import app.json.JsonUtils
import resource.ViewIds
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.login.bean.QQBean
import com.garvaren.trip.my.bean.BindThirdAccountBean
import com.garvaren.trip.order.OrderWebActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import com.sobot.chat.ZCSobotApi
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AccountManageActivity : ChatBaseActivity() {
    companion object {
        fun newIntent(context: Context): Intent = Intent(context, AccountManageActivity::class.java)
    }

    private lateinit var vm: MyViewModel
    private var phone: String? = null //手机号
    /**
     * Stays null until the first QQ or WeChat click, and while it is null the observers change no
     * label.
     */
    private var bindType: Int? = null //绑定的账号类型：1. 微信；2. QQ
    private var tencent: Tencent? = null //腾讯
    private var wxApi: IWXAPI? = null
    /**
     * Holds the message of the last 1001 event, which is passed in the argument slot where the QQ
     * path passes null.
     */
    private var pendingEventData: String? = null
    private var unbindDialog: CommonDialog? = null
    private var bindDialog: CommonDialog? = null
    private var logoutDialog: CommonDialog? = null
    /**
     * Keyed by view id. Only views that were found are stored, so an id that is not in the layout
     * is searched again on every call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    //按id查找视图并缓存
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun getLayoutId(): Int = R.layout.activity_account_manage

    override fun initView() {
        // Paired with unregisterSafely in onDestroy, so endEvent receives events only while this
        // activity exists.
        EventBusHelper.registerSafely(this)
        AppConfig.inited = true
        vm = ViewModelProvider(this)[MyViewModel::class.java]
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // Registers the app with the WeChat API again each time the refresh broadcast arrives.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                wxApi?.registerApp("YOUR_WECHAT_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        // Runs before createInstance so the flag is already set when the QQ instance is built.
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext, "com.tencent.login.fileprovider")
        ImmersionBar.with(this)
            .statusBarDarkFont(true)//状态栏字体
            .statusBarColor(R.color.framework_view_color_white)//状态栏颜色
            .navigationBarColor(R.color.white)//导航栏颜色
            .fitsSystemWindows(true)
            .init()
        // Only a stored value of 1 switches a label to bound; a missing or different value leaves
        // the layout's text. After this, the label text is the bound state that the click handlers
        // read.
        val q = KeyValueStore.getInt("BindQQ")
        if (q != null && q == 1) {
            (findCachedViewById(ViewIds.qqBindState) as TextView).setText("已绑定")
        }
        val w = KeyValueStore.getInt("BindWechat")
        if (w != null && w == 1) {
            (findCachedViewById(ViewIds.wechatBindState) as TextView).setText("已绑定")
        }
    }

    /**
     * The subscriptions returned by ViewClicks are not kept, which is what the suppressed check
     * warns about.
     */
    @SuppressLint("CheckResult")
    override fun setListener() {
        ViewClicks.clicks(findCachedViewById(ViewIds.changePhoneLayout) as LinearLayout).subscribe {
            onChangePhoneClick()
        }
        ViewClicks.clicks(findCachedViewById(ViewIds.qqBindState) as TextView).subscribe {
            onQqClick()
        }
        ViewClicks.clicks(findCachedViewById(ViewIds.wechatBindState) as TextView).subscribe {
            onWechatClick()
        }
        ViewClicks.clicks(findCachedViewById(ViewIds.logoffLayout) as LinearLayout).subscribe {
            onLogoffClick()
        }
        ViewClicks.clicks(findCachedViewById(ViewIds.logoutView) as TextView).subscribe {
            onLogoutClick()
        }
    }

    override fun initData() {
        // The emitted value is not read: any emission marks the platform named by bindType as
        // unbound.
        vm.resetSuccess.observe(this) { aBoolean ->
            if (bindType == 1) {
                (findCachedViewById(ViewIds.wechatBindState) as TextView).text = "未绑定"
            } else if (bindType == 2) {
                (findCachedViewById(ViewIds.qqBindState) as TextView).text = "未绑定"
            }
        }
        // True marks the platform bound. False, with bindType set, shows the bind dialog carrying
        // the server message and account bean currently held by the view model.
        vm.bindSuccess.observe(this) { aBoolean ->
            if (aBoolean!!) {
                if (bindType == 1) {
                    (findCachedViewById(ViewIds.wechatBindState) as TextView).text = "已绑定"
                } else if (bindType == 2) {
                    (findCachedViewById(ViewIds.qqBindState) as TextView).text = "已绑定"
                }
            } else {
                if (bindType != null) showBindDialog(
                    bindType!!,
                    vm.bindMessage.value,
                    vm.bindThirdAccount.value
                )
            }
        }
        // Fires after submitAction from the logout dialog. The IM logout callbacks are empty, so
        // the code does not wait for them: it clears push config, the local session and the
        // support-chat user, then opens MainActivity with 0 and finishes.
        vm.likeSuccess.observe(this) { aBoolean ->
            //IM logout
            TUILogin.logout(object : TUICallback() {
                override fun onSuccess() {
                }

                override fun onError(code: Int, errorMessage: String) {
                }
            })
            V2TIMManager.getOfflinePushManager().setOfflinePushConfig(null, null)
            //清除登录
            UserSession.getInstance().clear()
            //sobot logout
            ZCSobotApi.outCurrentUserZCLibInfo(this)

            startActivity(MainActivity.newIntent(this, 0))
            finish()
        }
    }

    fun onChangePhoneClick() {
        startActivity(ChangePhoneActivity.newIntent(this))
    }

    fun onQqClick() {
        bindType = 2
        // Compares against the exact label text that initView and the observers write, so those
        // strings must stay identical.
        if ((findCachedViewById(ViewIds.qqBindState) as TextView).text == "已绑定") {
            showUnbindDialog(2, "确定解除与QQ账号的绑定吗?")
        } else {
            loginQq()
        }
    }

    fun onWechatClick() {
        bindType = 1
        if ((findCachedViewById(ViewIds.wechatBindState) as TextView).text == "已绑定") {
            showUnbindDialog(1, "确定解除与微信账号的绑定吗?")
        } else {
            loginWechat()
        }
    }

    fun onLogoffClick() {
        // If any link of the config chain is null, nothing starts. Request code 101 is matched in
        // onActivityResult.
        CommonConfig.getApiUrlConfig()?.config?.weburl?.log_off_url?.let {
            OrderWebActivity.newIntent(this, it)
        }?.let { startActivityForResult(it, 101) }
    }

    fun onLogoutClick() {
        showLogoutDialog()
    }

    var qqBean = QQBean()
    /**
     * Parses the QQ login response into qqBean and asks to bind with type 2 and flag 0. qqBean is
     * kept so onBindConfirmCh can reuse its token and openid.
     */
    private var qqListener: IUiListener = object : QqLoginListener() {
        override fun onJsonComplete(jsonObject: JSONObject?) {
            qqBean = JsonUtils.parseObject(jsonObject.toString(), QQBean::class.java)
            vm.bindThirdAccount(
                this@AccountManageActivity,
                2,
                qqBean.access_token,
                qqBean.openid,
                null,
                0
            )
        }
    }

    /**
     * Only RESULT_OK is handled. Code 101 means the close-account page finished, so the app
     * returns to MainActivity. The other two codes go to the QQ SDK, which then calls qqListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                101 -> { //注销成功
                    startActivity(MainActivity.newIntent(this, 0))
                    finish()
                }

                10102, 11101 -> {
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so a number changed in ChangePhoneActivity shows on return.
        // For example, 13812345678 shows as 138******78. A null or too-short value throws, the
        // exception is swallowed, and the label keeps its previous text.
        phone = KeyValueStore.getString("Phone")
        try {
            (findCachedViewById(ViewIds.phoneText) as TextView).text = phone?.substring(0, 3)
                .toString() + "******" + phone?.substring(
                phone!!.length - 2, phone!!.length
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * An empty JSON response is dropped. A non-empty one goes to onJsonComplete, which subclasses
     * must override because the base version throws. Cancel and error are ignored.
     */
    open class QqLoginListener : DefaultUiListener() {
        override fun onComplete(response: Any) {
            val jsonObject: JSONObject = response as JSONObject
            if (jsonObject.length() == 0) return
            onJsonComplete(jsonObject)
        }

        //登录后，整合数据的回调
        open fun onJsonComplete(jsonObject: JSONObject?) {
            throw NullPointerException()
        }

        override fun onCancel() {}

        override fun onError(e: UiError) {}
    }

    fun loginQq() {
        // Needs tencent from initView. When a QQ session is already valid, no login starts and
        // nothing is bound.
        if (!tencent?.isSessionValid!!) {
            tencent?.login(this, "all", qqListener)
        }
    }

    //微信
    fun loginWechat() { //向微信请求授权
        // No result comes back to this method; it only sends the authorization request.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "guda"
        wxApi?.sendReq(req)
    }

    fun showLogoutDialog() {
        // Built once and reused; show is skipped while it is already visible.
        if (logoutDialog == null) {
            val v = LayoutInflater.from(this).inflate(R.layout.d_msg_delete, null)
            logoutDialog = CommonDialog.Builder(this)
                .setView(v)
                .setCancelable(true)
                .setText(R.id.msg, "确定退出登录？")
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClick(R.id.positiveButton) { v -> onLogoutConfirm(v) }
                .setOnClick(R.id.negativeButton) { v -> onLogoutCancel(v) }
                .build()
        }
        if (logoutDialog?.isShowing == false) {
            logoutDialog?.show()
        }
    }

    fun onLogoutConfirm(v: View?) {
        logoutDialog?.dismiss()
        // The outcome comes back through the likeSuccess observer.
        vm.submitAction(this)
    }

    fun onLogoutCancel(v: View?) {
        logoutDialog?.dismiss()
    }

    fun showUnbindDialog(type: Int, message: String?) {
        // Rebuilt on every call, so the message and type always match the label that was clicked.
        unbindDialog = CommonDialog.Builder(this)
            .setLayout(R.layout.d_unbind)
            .setCancelable(false)
            .setText(R.id.d_unbind_msg, message)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setOnClick(R.id.positiveButton) { v -> onUnbindConfirmCh(type, v) }
            .setOnClick(R.id.negativeButton) { v -> onUnbindCancel(v) }
            .build()
        unbindDialog?.show()
    }

    fun onUnbindConfirmCh(type: Int, v: View?) {
        unbindDialog?.dismiss()
        // The outcome comes back through resetSuccess, which clears the label for bindType.
        vm.resetPassword(this, type)
    }

    fun onUnbindCancel(v: View?) {
        unbindDialog!!.dismiss()
    }

    fun showBindDialog(type: Int, message: String?, bindThirdAccount: BindThirdAccountBean?) {
        // Built only on the first call, so the type, message and bean captured by its buttons are
        // the ones from that call.
        if (bindDialog == null) {
            bindDialog = CommonDialog.Builder(this)
                .setLayout(R.layout.framework_view_d_bind)
                .setCancelable(false)
                .setText(R.id.d_bind_msg, message)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClick(R.id.positiveButton) { v -> onBindConfirmCh(type, bindThirdAccount, v) }
                .setOnClick(R.id.negativeButton) { v -> onBindCancel(v) }
                .build()
        }
        bindDialog?.show()
    }

    fun onBindConfirmCh(type: Int, bindThirdAccount: BindThirdAccountBean?, v: View?) {
        bindDialog?.dismiss()
        // Sends the request again with flag 1 and the bean's unionId. QQ uses qqBean.openid and
        // other types use the bean's openId, while the token always comes from qqBean.
        vm.bindThirdAccount(
            this, type, qqBean.access_token,
            if (type == 2) qqBean.openid else bindThirdAccount?.openId,
            null, 1, bindThirdAccount?.unionId
        )
    }

    fun onBindCancel(v: View?) {
        bindDialog!!.dismiss()
    }

    override fun onDestroy() {
        EventBusHelper.unregisterSafely(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun endEvent(event: EventMessage) {
        // Any other event code is ignored. Code 1001 starts a WeChat bind with type 1 and flag 0,
        // and its result reaches the bindSuccess observer.
        if (event.getCode() == 1001) {
            pendingEventData = event.getMessage()
            vm.bindThirdAccount(this, 1, null, null, pendingEventData, 0)
        }
    }
}
