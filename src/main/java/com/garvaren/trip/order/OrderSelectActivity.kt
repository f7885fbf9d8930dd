/*
 * Empty screen that only inflates activity_order_select and adds no data, views or listeners.
 */
package com.garvaren.trip.order

import app.base.ChatBaseActivity
import com.garvaren.trip.R

class OrderSelectActivity : ChatBaseActivity() {

    companion object {}

    override fun initData() {
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_select
    }

    override fun setListener() {
    }
}
