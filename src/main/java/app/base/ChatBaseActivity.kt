/*
 * Serves as the common base for screens: onCreate sets the layout, then reads a global mode from
 * ActivityLifecycleTracker and either relaunches the app when it is -1 or, when it is 1, applies
 * the immersive status bar, registers the screen in ActivityStack and runs initView, dialog
 * creation, setListener and initData in that order. Touches outside a focused EditText hide the
 * keyboard, and getResources pins the font scale to 1.0. The chat entry points build an
 * Information for ZCSobotApi. The product variant also installs the SDK's global order-card and
 * hyperlink listeners, and chatListenerOwner records which screen did so, so that only that
 * screen's onDestroy clears them.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import app.chat.UserSession
import app.core.AppConfig
import app.core.KeyboardHelper
import app.core.Log2
import app.event.EventBusHelper
import app.format.ActivityLifecycleTracker
import app.manager.ActivityStack
import app.widget.LoadingDialog

import com.garvaren.trip.order.OrderDetailActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.gyf.immersionbar.ImmersionBar
import com.sobot.chat.SobotUIConfig
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.ConsultingContent
import com.sobot.chat.api.model.Information
import com.sobot.chat.api.model.OrderCardContentModel
import com.sobot.chat.listener.NewHyperlinkListener

import java.util.LinkedHashMap

/**
 * 作用：应用中的基础 Activity：提供通用生命周期流程、沉浸式状态栏、加载框、点击输入框外隐藏键盘以及智齿客服入口。
 * 设计：根据 ActivityLifecycleTracker 的 mode 分发：-1 → 重启 App；1 → 沉浸式 + 加入页面栈 + 视图/加载框/监听/数据初始化。
 */
abstract class ChatBaseActivity : AppCompatActivity() {
    /**
     * Created in onCreate only on the mode 1 path, so it stays null otherwise and the show and
     * dismiss helpers then do nothing.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Holds the Bundle given to onCreate for subclasses; it is not set when the screen finishes
     * early as a duplicate launcher entry.
     */
    private var savedInstanceState: Bundle? = null
    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    fun getSavedInstanceState(): Bundle? {
        return savedInstanceState
    }

    /**
     * Passed to setContentView before the mode check, so the layout is set even when the app is
     * about to be restarted.
     */
    abstract fun getLayoutId(): Int

    /**
     * Runs only in mode 1, before loadingDialog is created, so loadingDialog is still null inside
     * it on a first creation.
     */
    abstract fun initView()

    /**
     * Runs after loadingDialog exists and before initData.
     */
    abstract fun setListener()

    /**
     * Relies on the default toString form "package.name@hash": "app.ui.MainActivity@1a2b" gives
     * "MainActivity". Without an "@" the substring call throws.
     */
    fun getActivityName(): String {
        val activityClassName = this.toString()
        return activityClassName.substring(
            activityClassName.lastIndexOf(".") + 1,
            activityClassName.indexOf("@")
        )
    }
    abstract fun initData()

    /**
     * Skips the call when there is no dialog or it is already showing, so repeated calls do not
     * show it twice.
     */
    fun showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog!!.isShowing()) {
            loadingDialog!!.show()
        }
    }

    /**
     * Skips the call when there is no dialog or it is already hidden.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            loadingDialog!!.dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log2.log("111", "onCreate==" + getActivityName())
        // 检查是否是桌面启动
        if (!isTaskRoot) {
            val intent: Intent = intent
            val action: String? = intent.getAction()
            // A launcher MAIN intent reaching a screen that is not the task root makes this copy
            // finish and return before any setup, so the existing stack stays in front.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        this.savedInstanceState = savedInstanceState
        setContentView(getLayoutId())
        // Any mode other than -1 and 1 leaves the layout set but runs none of the setup steps
        // below.
        val mode: Int = ActivityLifecycleTracker.getInstance().getMode()
        // mode 为 -1 时重启应用
        if (mode != -1) {
            when (mode) {
                1 -> {
                    ImmersionBar.with(this).init()
                    Log2.log("111", "onCreate==" + getActivityName())
                    ActivityStack.instance.addActivity(this)
                    initView()
                    // Created between initView and setListener, so listeners can use the dialog
                    // but initView cannot.
                    loadingDialog = LoadingDialog(this)
                    setListener()
                    initData()
                }
            }
        }
        else
        {
            restartApp(this )
        }
    }
    /**
     * Uses the package's launch intent with NEW_TASK and CLEAR_TASK, so the current task is
     * cleared and the app starts again from its entry screen.
     */
    open fun restartApp(context: android.content.Context) {
        val intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName())
        intent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
    override fun onDestroy() {
        super.onDestroy()
        Log2.log("111", "onDestroy==" + getActivityName())
        // Clears the global chat listeners only when this screen was the last to install them; if
        // a newer screen took ownership, its listeners stay in place.
        if (chatListenerOwner === this) {
            SobotUIConfig.pulsMenu.sSobotPlusMenuListener = null
            ZCSobotApi.setOrderCardListener(null)
            ZCSobotApi.setNewHyperlinkListener(null)
            chatListenerOwner = null
        }
        EventBusHelper.unregisterSafely(this)
        KeyboardHelper.hideKeyboard(this)
    }

    /**
     * Builds a configuration context on every call and forces fontScale to 1.0 with scaledDensity
     * equal to density, so sp text ignores the system font size: with density 3.0, scaledDensity
     * becomes 3.0 whatever scale the user chose.
     */
    override fun getResources(): Resources {
        val configContext = createConfigurationContext(super.getResources().configuration)
        return configContext.resources.apply {
            configuration.fontScale = 1.0f // 设置字体大小缩放比例，1.0 表示标准大小
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale
        }
    }

    override fun onResume() {
        Log2.log("111", "onResume==" + getActivityName())
        super.onResume()
    }

    override fun onStop() {
        Log2.log("111", "onStop==" + getActivityName())
        // Clears the global inited flag whenever any screen built on this class stops.
        AppConfig.setInited(false)
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On ACTION_DOWN with a focused view, a touch outside that view hides the keyboard;
        // exceptions are swallowed and every event still goes to super, so normal touch delivery
        // is unchanged.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 获取当前视图
                val v: View? = currentFocus
                v?.let {
                    // 隐藏键盘
                    try {
                        if (isTouchOutsideEditText(v, ev)) {
                            hideKeyboard(v.getWindowToken())
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }

            MotionEvent.ACTION_UP -> {}
            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }

    fun hideKeyboard(token: IBinder?) {
        KeyboardHelper.hideKeyboard(this)
    }

    /**
     * Compares the touch point with the EditText's rectangle in window coordinates using strict
     * bounds, so an edge counts as outside: left 100 and width 200 give right 300, and x = 300
     * returns true. Focus on any other kind of view returns false, so the keyboard stays open.
     */
    fun isTouchOutsideEditText(view: View, ev: MotionEvent): Boolean {
        // 如果点击区域在 EditText 之外，则返回 true
        if (view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + view.getHeight()
            val right = left + view.getWidth()
            // 如果点击的位置不在 EditText 内部，则返回 true
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }

    /**
     * Opens a group chat with no product content and leaves the SDK's global listeners as they
     * are.
     */
    open fun openCustomerChat(customerGroupId: String, customerGroupName: String) {
        val information = Information()
        information.hideMenuFile = true
        information.app_key = "YOUR_SOBOT_APP_KEY"
        information.partnerid = UserSession.instance.id
        information.user_nick = UserSession.instance.nickName
        information.groupid = customerGroupId
        information.group_name = customerGroupName
        information.showLeftBackPop = true
        information.isCanBackWithNotEvaluation = true

        ZCSobotApi.openZCChat(this, information);
    }

    /**
     * Both this method and startChat pass every argument unchanged to openProductConsultChat.
     */
    fun startConsultChat(context: Context, type: Int, goodsTitle: String?, goodsImgUrl: String?, fromUrl: String?, goodsDesc: String?, goodsLabel: String?, customerGroupId: String?, customerGroupName: String?, id: Int?) = openProductConsultChat(context, type, goodsTitle, goodsImgUrl, fromUrl, goodsDesc, goodsLabel, customerGroupId, customerGroupName, id)

    fun startChat(context: Context, type: Int, goodsTitle: String?, goodsImgUrl: String?, fromUrl: String?, goodsDesc: String?, goodsLabel: String?, customerGroupId: String?, customerGroupName: String?, id: Int?) = openProductConsultChat(context, type, goodsTitle, goodsImgUrl, fromUrl, goodsDesc, goodsLabel, customerGroupId, customerGroupName, id)

    open fun openProductConsultChat(
        context: Context,
        type: Int,
        goodsTitle: String?,
        goodsImgUrl: String?,
        fromUrl: String?,
        goodsDesc: String?,
        goodsLabel: String?,
        customerGroupId: String?,
        customerGroupName: String?,
        id: Int?,
    ) {
        val information = Information()
        information.hideMenuFile = true
        information.app_key = "YOUR_SOBOT_APP_KEY"
        information.partnerid = UserSession.instance.id
        information.user_nick = UserSession.instance.nickName
        information.showLeftBackPop = true
        information.isCanBackWithNotEvaluation = true
        //consultingContent可以设置一次 也可以每次点进去咨询都发送这个商品内容(isEveryTimeAutoSend为true是每次咨询都发送这个商品内容)
        val consultingContent = ConsultingContent()
        consultingContent.sobotGoodsTitle = goodsTitle //商品标题
        consultingContent.sobotGoodsImgUrl = goodsImgUrl //商品图片的url
        // For type 2, the id is placed before the type: fromUrl "abc", id 7 and type 2 give
        // "abc72". Other types give "abc1" for type 1. A null fromUrl or id becomes the text
        // "null". onUrlClick reads the last character back as the type.
        if (type == 2) {
            consultingContent.sobotGoodsFromUrl = fromUrl + id + type //商品的链接
        } else {
            consultingContent.sobotGoodsFromUrl = fromUrl + type //商品的链接
        }

        consultingContent.sobotGoodsDescribe = goodsDesc //商品描述
        consultingContent.setSobotGoodsLable(goodsLabel) //商品标签
        consultingContent.isAutoSend = true //是否自动发送商品信息
        consultingContent.isEveryTimeAutoSend = false //每次咨询都发送商品信息
        information.setConsultingContent(consultingContent)
        information.groupid = customerGroupId
        information.group_name = customerGroupName

        // Ownership is taken before the listeners are installed, so this screen's onDestroy is the
        // one that clears them unless another screen calls this later.
        chatListenerOwner = this
        // An order-card tap opens OrderDetailActivity for the card's orderCode, started from this
        // screen.
        ZCSobotApi.setOrderCardListener { model: OrderCardContentModel ->
            startActivity(
                OrderDetailActivity.navigator.createIntent(
                    this@ChatBaseActivity,
                    model.orderCode
                )
            )
        }

        ZCSobotApi.setNewHyperlinkListener(object : NewHyperlinkListener {
            // Each phone and email tap returns true and does nothing else here.
            override fun onPhoneClick(p0: Context?, phone: String?): Boolean {
                return true
            }

            override fun onEmailClick(p0: Context?, email: String?): Boolean {

                return true
            }


            override fun onUrlClick(p0: Context?, url: String?): Boolean {
                if (url == null || url.contains("://")) return false

                // 链接末位数字表示类型：2 领队，1 产品，3 订单
                val type = url?.substring(url.length - 1, url.length)?.toIntOrNull()
                if (type == 2) {
                    // Drops the last two characters: "4572" gives leaderId "45". The outer call's
                    // id is passed along as well.
                    val leaderId = url?.substring(0, url.length - 2)
                    val intent = com.garvaren.trip.leader.LeaderDetailActivity.createIntent(
                        this@ChatBaseActivity,
                        null,
                        leaderId,
                        id
                    )
                    startActivity(intent)
                } else if (type == 1) {
                    // Drops only the type digit: "981" gives productId "98".
                    val productId = url?.substring(0, url.length - 1)
                    val intent =
                        ProductDetailActivity.createIntent(null, this@ChatBaseActivity, productId);
                    startActivity(intent)
                } else if (type == 3) {
                    // "A1233" gives orderNo "A123".
                    val orderNo = url?.substring(0, url.length - 1)
                    val intent = OrderDetailActivity.navigator.createIntent(
                        this@ChatBaseActivity,
                        orderNo
                    );
                    startActivity(intent)
                } else {
                    return false
                }

                return true


            }
        })

        // The chat opens from the caller's context, while the listeners above start screens from
        // this activity.
        ZCSobotApi.openZCChat(context, information);
    }

    companion object {
        // The screen that last set the chat SDK's global listeners; only it clears them.
        internal var chatListenerOwner: Any? = null
    }
}
