/*
 * Displays the activity_cancel_account layout with dark status-bar text and white system bars; it
 * registers no listeners and loads no data.
 */
package com.garvaren.trip.my

import app.base.ChatBaseActivity
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

class CancelAccountActivity : ChatBaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_account
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun setListener() {

    }

    override fun initData() {
    }
}
