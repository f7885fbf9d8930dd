/*
 * Loads the notice settings in initView and binds three observed values: the header name, the
 * overall state, and the item list. The overall state sets the switch and shows or hides the item
 * list. User changes go back through vm.updateOrderStatus: the overall switch with SETTING_OVERALL
 * and no item type, and each row through requestUpdate with SETTING_SINGLE. The adapter gets this
 * activity via setActivity, so its rows can reach requestUpdate.
 */
package com.garvaren.trip.my

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import adapter.NoticeSetAdapter
import app.base.ChatBaseActivity
import app.viewmodel.UserCenterViewModel
import com.evladex.framework.view.HNavBar
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

/**
 * 消息通知设置：总开关（OverallState）与按分组列出的单项开关。状态 1 开、2 关。
 */
class NoticeSetActivity : ChatBaseActivity() {

    companion object {
        /** save_msg_setting SettingType: 1 the overall switch, 2 a single item. */
        private const val SETTING_OVERALL = 1
        private const val SETTING_SINGLE = 2

        val launcher get() = this

        fun newIntent(context: Context): Intent = Intent(context, NoticeSetActivity::class.java)
    }

    lateinit var vm: UserCenterViewModel
    private val noticeSetAdapter = NoticeSetAdapter()

    override fun getLayoutId() = R.layout.activity_notice_set

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true).navigationBarColor(R.color.white).init()
        findViewById<HNavBar>(R.id.notice_set_nav_bar).setTitle("消息通知")
        noticeSetAdapter.setActivity(this)
        findViewById<RecyclerView>(R.id.notice_set_rv).adapter = noticeSetAdapter
        vm = ViewModelProvider(this).get(UserCenterViewModel::class.java)
        vm.loadNoticeSettings(this)
    }

    override fun initData() {
        vm.noticeName.observe(this) { findViewById<TextView>(R.id.notice_set_name).text = it }
        vm.overallState.observe(this) { state ->
            findViewById<Switch>(R.id.notice_set_switch).isChecked = state == 1
            showItems(state == 1)
        }
        vm.noticeList.observe(this) { noticeSetAdapter.setNewData(it ?: ArrayList()) }
    }

    override fun setListener() {
        findViewById<Switch>(R.id.notice_set_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            // Only the user's own taps are saved, not the state set from the server.
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // State is sent as 1 for on and 2 for off; the type is null because this switch covers
            // every item.
            vm.updateOrderStatus(this, SETTING_OVERALL, null, if (isChecked) 1 else 2)
            // The list is shown or hidden at once, without waiting for the save to answer.
            showItems(isChecked)
        }
    }

    private fun showItems(show: Boolean) {
        findViewById<RecyclerView>(R.id.notice_set_rv).visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Called by NoticeListAdapter when one item's switch is flipped. */
    fun requestUpdate(type: Int, state: Int) {
        // type names the item, and state is 1 or 2 as for the overall switch.
        vm.updateOrderStatus(this, SETTING_SINGLE, type, state)
    }
}
