/*
 * Shows the WeChat payment result screen and sends the user on from it. initView styles the status
 * bar, passes the launch intent to the WeChat SDK, and then works out the order number and order
 * type. The order number comes from the "orderNo" extra, or from CommonConfig.orderNo when that
 * extra is missing or empty. The order type is 1 by default and becomes 3 when the order number
 * contains "http". The order button opens a screen chosen by orderType, while the home button, the
 * nav bar back and the system back all go to MainActivity. onResp closes the screen on a cancelled
 * payment, and on a successful VIP service payment it also sets a shared flag. createIntent builds
 * the extras that initView reads.
 */
package com.garvaren.trip.wxapi

import android.content.Context
import android.content.Intent

import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderDetailActivity
import com.garvaren.trip.order.OrderDetailWaiterActivity
import com.garvaren.trip.order.WebFullActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.view.HNavBar
import com.evladex.health.config.commom.CommonConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_wxpay_entry.*

import app.base.ChatBaseActivity
import app.core.ViewClicks

class WXPayEntryActivity : ChatBaseActivity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null
    private var orderNo: String? = null
    /**
     * Picks the destination of the order button: 1 opens order detail, 3 treats orderNo as a web
     * address, and any other value opens the waiter order detail.
     */
    private var orderType = 1

    override fun initData() {
    }

    override fun initView() {

        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()


        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // The SDK reports a payment result through onResp, which may finish the activity before
        // the user picks an option.
        wxApi?.handleIntent(intent, this);

        orderNo = intent.getStringExtra("orderNo")
        // The extra keys differ in case ("orderNo" and "OrderType") and must match the keys used
        // in createIntent exactly.
        orderType = intent.getIntExtra("OrderType",1)

        // isNullOrEmpty covers both a missing extra and an empty string, and in either case the
        // shared CommonConfig.orderNo is used instead.
        if (orderNo.isNullOrEmpty()) {
            orderNo = CommonConfig.orderNo
        }

        //订单号为链接时按网页订单处理
        orderNo?.let {
            // contains matches anywhere in the string, so any order number that holds "http" is
            // opened as a web page even when orderType 2 was passed in.
            if (it.contains("http")){
                orderType = 3

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wxpay_entry
    }

    override fun setListener() {
        ViewClicks.of(tvOrder).onClick {
            when (orderType) {

                1 -> {
                    // The -1 and true arguments go to OrderDetailActivity unchanged; this screen
                    // gives them no meaning of its own.
                    startActivity(orderNo?.let { it1 -> OrderDetailActivity.createIntent(this, it1,-1,true) })
                }
                3 -> {
                    // For type 3 the order number itself is the web address loaded by
                    // WebFullActivity.
                    startActivity(orderNo?.let { it1 -> WebFullActivity.createUrlIntent(this, it1,1) })
                }

                else -> {
                    // Every type other than 1 and 3, for example 2, falls through to the waiter
                    // order detail.
                    startActivity(orderNo?.let { it1 -> OrderDetailWaiterActivity.createIntent(this, it1,-1,true) })

                }
            }

            // Finishing after the launch takes the result screen off the back stack, so back from
            // the order screen does not return here.
            finish()
        }
        ViewClicks.of(tvHome).onClick {
            startActivity(MainActivity.createIntent(this))
            finish()
        }
        // The nav bar back button matches the system back below: both go to MainActivity instead
        // of the previous screen.
        navBar.setListener(object : HNavBar.NavBarListener {
            override fun onBack() {
                startActivity(MainActivity.createIntent(this@WXPayEntryActivity))
                finish()
            }

            override fun onAction() {
            }
        })
    }

    /**
     * The default back behaviour is replaced so the user lands on the main screen and not on the
     * payment flow.
     */
    override fun onBackPressed() {
        startActivity(MainActivity.createIntent(this@WXPayEntryActivity))
        finish()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent. orderNo and orderType are not
        // read again here, so they keep the values set in initView.
        setIntent(intent)
        // Lets a payment result that is delivered to an existing instance still reach onResp.
        wxApi?.handleIntent(intent, this)
    }
    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        //支付之类的其他功能回执
        if (resp?.type == 5) {
            // Type 5 is checked above. errCode 0 closes the screen only when
            // CommonConfig.wxPayType is "service_vip", after setting CommonConfig.wxPayTypeS for
            // other code to read. Any other success keeps this screen open for its buttons, -2
            // closes it, and all other codes are ignored.
            when(resp.errCode){
                0->{
                    if(CommonConfig.wxPayType=="service_vip"){
                        CommonConfig.wxPayTypeS = true
                        finish()
                    }
                }
                -2->{
                    finish()
                }
            }
        }
    }


    companion object Launcher {
        /**
         * Puts orderNo and orderType under the same keys that initView reads back.
         */
        fun createIntent(context : Context, orderNo : String, orderType : Int) : Intent{
            return Intent(context, WXPayEntryActivity::class.java)
                .apply {
                    putExtra("orderNo",orderNo)
                    putExtra("OrderType",orderType)
                }
        }
    }
}
