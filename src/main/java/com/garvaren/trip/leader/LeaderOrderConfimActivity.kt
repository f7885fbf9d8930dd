/*
 * Shows an order confirmation screen from three beans passed in the launching intent, lets the
 * user edit contact details, switch points use and accept an agreement, then submits the order.
 * initView fills the views from the confirmation bean and observes the view model's orderConfirm
 * result, while setListener wires the taps. On submit, the form values and the points flag are
 * copied into the parameter bean and sent through the view model. A result carrying an order
 * number opens the payment screen. The shown total follows the points switch, and a popup explains
 * the points rule while dimming the window.
 */
package com.garvaren.trip.leader

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.DecimalMath
import app.core.DensityUtil
import app.core.ShapeStyler
import app.core.clicks
import app.format.loadCircle
import resource.ViewIds
import app.calvotor.CalvoTorViewModel
import com.garvaren.trip.R
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import com.garvaren.trip.leader.bean.CalvoTorParamBean
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.reserve.OrderPayActivity
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.LeaderBean
import com.umeng.analytics.MobclickAgent
import toast.ToastUtil

/**
 * 订单确认与提交页，支持积分开关、协议勾选、咨询入口及下单后跳转支付
 */
class LeaderOrderConfimActivity : ChatBaseActivity() {

    /**
     * Request parameters for the submit call; the same instance is updated from the form on each
     * submit tap and passed to loadOrderConfirm.
     */
    private var calvoTorParam = CalvoTorParamBean()

    /**
     * Display data for the screen; its orderInfo drives the labels, the points section, both
     * totals and the agreement title and link.
     */
    private var shopWaiteOrderConfirm = ShopWaiteOrderConfirmBean()

    /**
     * Supplies the arguments for the consultation chat opened from the consult button.
     */
    private var leaderBean = LeaderBean()

    /**
     * Assigned in initView; as a lateinit property, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: CalvoTorViewModel
    override fun getLayoutId() = R.layout.activity_leader_order_confim

    override fun initView() {
        vm = ViewModelProvider(this)[CalvoTorViewModel::class.java]
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(ViewIds.top_view))
            .statusBarColor(R.color.white).init()

        // The casts expect the extras written by createIntent; a missing or differently typed
        // extra throws here and the screen fails to open.
        calvoTorParam = intent.getSerializableExtra("calvoTorParamBean") as CalvoTorParamBean
        shopWaiteOrderConfirm =
            intent.getSerializableExtra("shopWaiteOrderConfirmBean") as ShopWaiteOrderConfirmBean
        leaderBean = intent.getSerializableExtra("leaderBean") as LeaderBean
        // The image is loaded only when productImage is non-null.
        shopWaiteOrderConfirm.orderInfo?.productImage?.let {
            findViewById<ImageView>(ViewIds.leader_order_confirm_iv).loadCircle(it)
        }
        findViewById<TextView>(ViewIds.leader_order_confirm_name).text = shopWaiteOrderConfirm.orderInfo?.productName
        findViewById<TextView>(ViewIds.leader_order_confirm_level).text = shopWaiteOrderConfirm.orderInfo?.level
        findViewById<TextView>(ViewIds.leader_order_confirm_date).text = shopWaiteOrderConfirm.orderInfo?.startDate
        findViewById<TextView>(ViewIds.leader_order_confirm_days).text = shopWaiteOrderConfirm.orderInfo?.days
        findViewById<TextView>(ViewIds.leader_order_confirm_goods).text = shopWaiteOrderConfirm.orderProduct?.productName
        findViewById<TextView>(ViewIds.leader_order_confirm_goods_price)
            .text = DecimalMath.trimTrailingZeros(shopWaiteOrderConfirm.orderProduct?.price.toString())
        // The discounted totalFee is shown first; the points branch below replaces it with
        // originalTotalFee when the switch starts unchecked.
        findViewById<TextView>(ViewIds.order_total_price)
            .text = DecimalMath.trimTrailingZeros(shopWaiteOrderConfirm.orderInfo?.totalFee.toString())
        findViewById<EditText>(ViewIds.order_contact_name).setText(shopWaiteOrderConfirm.orderInfo?.userName)
        findViewById<EditText>(ViewIds.order_contact_phone).setText(shopWaiteOrderConfirm.orderInfo?.mobile)
        findViewById<TextView>(ViewIds.leader_order_agreement).text = shopWaiteOrderConfirm.orderInfo?.agreement?.title
        // Color.parseColor throws for a null or malformed color string; the empty catch keeps the
        // label's layout color instead of failing the screen.
        try {
            findViewById<TextView>(ViewIds.leader_order_confirm_level)
                .setTextColor(
                    Color.parseColor(shopWaiteOrderConfirm.orderInfo?.levelTextColor)
                )
        } catch (e: Exception) {
        }
        // The color is parsed before applyRoundedBackground runs, so an unparsable value skips the
        // rounded background entirely.
        try {
            ShapeStyler.applyRoundedBackground(
                this,
                findViewById<TextView>(ViewIds.leader_order_confirm_level),
                4,
                Color.parseColor(shopWaiteOrderConfirm.orderInfo?.levelBackgroundColor)
            )
        } catch (e: Exception) {
        }
        // Points count as unavailable when canUseIntegral is null, blank or the string "0"; any
        // other value, for example "1", shows the price text and the switch.
        if (shopWaiteOrderConfirm.orderInfo?.canUseIntegral
                .isNullOrBlank() || shopWaiteOrderConfirm.orderInfo?.canUseIntegral == "0"
        ) {
            findViewById<TextView>(ViewIds.order_integral_price).visibility = View.GONE
            findViewById<Switch>(ViewIds.order_integral_switch).visibility = View.GONE
            // The hidden switch is still read on submit, so its state decides isIntegral even in
            // this branch.
            findViewById<TextView>(ViewIds.order_integral_unavailable).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.order_integral_unavailable).text =
                shopWaiteOrderConfirm.orderInfo?.integralPriceText
        } else {
            findViewById<TextView>(ViewIds.order_integral_price).visibility = View.VISIBLE
            findViewById<Switch>(ViewIds.order_integral_switch).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.order_integral_unavailable).visibility = View.GONE
            findViewById<TextView>(ViewIds.order_integral_price).text =
                shopWaiteOrderConfirm.orderInfo?.integralPriceText
            // Only defaultUseIntegral equal to 1 starts the switch checked; null or any other
            // value leaves it off.
            findViewById<Switch>(ViewIds.order_integral_switch).isChecked =
                shopWaiteOrderConfirm.orderInfo?.defaultUseIntegral == 1
            // The total for an unchecked start is set directly here, not through the switch's
            // change listener.
            if (!findViewById<Switch>(ViewIds.order_integral_switch).isChecked) {
                findViewById<TextView>(ViewIds.order_total_price)
                    .text = DecimalMath.trimTrailingZeros(shopWaiteOrderConfirm.orderInfo?.originalTotalFee.toString())
            }
        }
        // Each result with a non-null orderNo opens the payment screen for that order; results
        // without one open nothing.
        vm.orderConfirm.observe(this) {
            it?.orderNo?.let { it1 ->
                startActivity(OrderPayActivity.createIntent(
                    this, it1
                ))
            }
        }
    }

    override fun initData() {

    }

    override fun setListener() {
        // The price label is built as "¥", then the trimmed leader price, then "/天起".
        findViewById<TextView>(ViewIds.order_consult).clicks().onClick {
            openProductConsultChat(
                this,
                2,
                leaderBean.typeName,
                leaderBean.lifeImage,
                leaderBean.id,
                leaderBean.userName,
                "¥" + DecimalMath.trimTrailingZeros(leaderBean.price.toString()) + "/天起",
                leaderBean.customerGroupId,
                leaderBean.customerGroupName,
                leaderBean.type
            )
        }

        // The agreement URL is passed on even when orderInfo or agreement is null.
        findViewById<TextView>(ViewIds.leader_order_agreement).clicks().onClick {
            startActivity(
                OrderWebActivity.newIntent(
                    this, shopWaiteOrderConfirm.orderInfo?.agreement?.url
                )
            )

        }
        // Checks run in the order name, phone, agreement; the first failure shows one toast and
        // ends the tap.
        findViewById<TextView>(ViewIds.order_submit).clicks().onClick {
            // Input is trimmed first, so a name of only spaces counts as blank.
            val name =
                findViewById<EditText>(ViewIds.order_contact_name).text.toString().trim()
            if (name.isBlank()) {
                ToastUtil.show("请输入联系人姓名")
                return@onClick
            }
            val phone =
                findViewById<EditText>(ViewIds.order_contact_phone).text.toString().trim()
            if (phone.isBlank()) {
                ToastUtil.show("请输入联系电话")
                return@onClick
            }
            // isIntegral is sent as the string "1" or "0", taken from the switch state.
            if (findViewById<Switch>(ViewIds.order_integral_switch).isChecked) {
                calvoTorParam.isIntegral = "1"
            } else {
                calvoTorParam.isIntegral = "0"
            }
            // Points, name and phone are written into calvoTorParam before the agreement check.
            // A tap rejected for the agreement still leaves them updated.
            calvoTorParam.userName = name
            calvoTorParam.mobile = phone
            // The request goes out only with the agreement box ticked; its result reaches the
            // orderConfirm observer set up in initView.
            if (findViewById<AppCompatCheckBox>(ViewIds.leader_order_agreement_check).isChecked) {
                vm.loadOrderConfirm(
                    this@LeaderOrderConfimActivity,
                    calvoTorParam
                )
            } else {
                ToastUtil.show("需阅读并同意《" + shopWaiteOrderConfirm.orderInfo?.agreement?.title + "》")
            }
        }
        // Shows the points rule popup with the rule text from orderInfo.
        findViewById<ImageView>(ViewIds.order_integral_rule).clicks().onClick {
            showJiFenPoP(shopWaiteOrderConfirm.orderInfo?.useIntegralRule)
        }
        // Keeps the total in step with the switch: checked shows totalFee and unchecked shows
        // originalTotalFee, the same choice initView makes for the starting state.
        findViewById<Switch>(ViewIds.order_integral_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    findViewById<TextView>(ViewIds.order_total_price)
                        .text = DecimalMath.trimTrailingZeros(
                        shopWaiteOrderConfirm.orderInfo?.totalFee.toString()
                    )
                } else {
                    findViewById<TextView>(ViewIds.order_total_price)
                        .text = DecimalMath.trimTrailingZeros(
                        shopWaiteOrderConfirm.orderInfo?.originalTotalFee.toString()
                    )
                }
            }
    }

    /**
     * Replaces any open popup with a new full-width, 300dp-high sheet at the bottom that renders
     * the rule as HTML and dims the window to half opacity.
     */
    private fun showJiFenPoP(useIntegralRule: String?) {
        val popView =
            LayoutInflater.from(this).inflate(R.layout.pop_show_jifen, null)
        // Dismissing the old popup fires its dismiss listener, which resets alpha to 1.0 before
        // this call dims the window to 0.5 again.
        popupWindow?.dismiss()
        popupWindow = PopupWindow(
            popView,
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 300f), false
        )
        // Taps outside do not close the sheet; the close icon calls dismiss.
        popupWindow!!.isOutsideTouchable = false
        val tvDetail = popView.findViewById<TextView>(R.id.pop_select_ticket_detail)
        // The rule is parsed as HTML, so tags in useIntegralRule render as formatting.
        tvDetail.text = Html.fromHtml(useIntegralRule)
        val ivClose = popView.findViewById<ImageView>(R.id.pop_select_date_close)
        ivClose.setOnClickListener { popupWindow?.dismiss() }
        popupWindow?.setAnimationStyle(R.style.Popupwindow)
        popupWindow?.isClippingEnabled = false
        popupWindow?.showAtLocation(popView, Gravity.BOTTOM, 0, 0)
        // Any dismiss, from the close icon, a later call or onDestroy, restores full window
        // opacity.
        popupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        // Dimming follows showAtLocation, so the window stays at 0.5 alpha while the sheet is
        // open.
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
    }

    /**
     * Holds the current rule popup so that a later call or onDestroy can dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("订单确认")
    }

    /**
     * onPageStart here and onPageEnd in onPause use the same page name, so each visible period is
     * recorded as one page view.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("订单确认")
    }

    override fun onDestroy() {
        // The popup is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        popupWindow?.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * Stores the three beans under the keys initView reads; a key changed on only one side
         * makes the cast in initView throw.
         */
        fun createIntent(
            context: Context,
            calvoTorParamBean: CalvoTorParamBean,
            shopWaiteOrderConfirmBean: ShopWaiteOrderConfirmBean,
            leaderBean: LeaderBean
        ): Intent {
            val intent = Intent(context, LeaderOrderConfimActivity::class.java)
            intent.putExtra(
                "calvoTorParamBean",
                calvoTorParamBean
            )
            intent.putExtra(
                "shopWaiteOrderConfirmBean",
                shopWaiteOrderConfirmBean
            )
            intent.putExtra(
                "leaderBean",
                leaderBean
            )
            return intent
        }
    }
}
