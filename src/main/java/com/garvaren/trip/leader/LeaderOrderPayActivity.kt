/*
 * Opens a checkout screen on the confirmation layout and starts loading payment info for one
 * order. initView reads an OrderConfirmBean from the "param1" extra and passes its order number to
 * the ReserveViewModel. No listeners or further data are set up.
 */
package com.garvaren.trip.leader

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import resource.ViewIds
import com.garvaren.trip.R
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import reserve.ReserveViewModel

/**
 * 收银台页面，沿用订单确认页布局
 */
class LeaderOrderPayActivity : ChatBaseActivity() {
    private var orderConfirmBean = OrderConfirmBean()
    private var shopWaiteOrderConfirm = ShopWaiteOrderConfirmBean()

    lateinit var vm: ReserveViewModel

    override fun getLayoutId() = R.layout.activity_leader_order_confim

    override fun initView() {
        vm = ViewModelProvider(this)[ReserveViewModel::class.java]
        ImmersionBar.with(this).statusBarView(findViewById<View>(ViewIds.top_view))
            .statusBarColor(R.color.white).init()

        orderConfirmBean =
            intent.getSerializableExtra("param1") as OrderConfirmBean
        // A null orderNo returns from initView before the request, so nothing is loaded.
        vm.loadOrderPayInfo(orderConfirmBean.orderNo ?: return, this)
    }

    override fun initData() {

    }

    override fun setListener() {

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("收银台")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("收银台")
    }

    companion object
}
