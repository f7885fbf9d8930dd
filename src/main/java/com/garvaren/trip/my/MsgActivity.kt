/*
 * Shows the message center's three entries, each opening its own list and each with an unread
 * badge. The counts come from UserCenterViewModel.unreadMessage. The load is started only in
 * onResume, so the first fetch happens when the screen first resumes, and another follows each
 * return from a list.
 */
package com.garvaren.trip.my

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.viewmodel.UserCenterViewModel
import com.evladex.framework.view.HNavBar
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

/**
 * 消息中心：系统消息、互动消息、好友动态三个入口及各自的未读数。
 */
class MsgActivity : ChatBaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MsgActivity::class.java)
    }

    lateinit var vm: UserCenterViewModel

    override fun getLayoutId() = R.layout.activity_msg

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true).navigationBarColor(R.color.white).init()
        findViewById<HNavBar>(R.id.msg_nav_bar).setTitle("消息中心")
        // vm is created here, but nothing is loaded until onResume.
        vm = ViewModelProvider(this).get(UserCenterViewModel::class.java)
    }

    override fun initData() {
        // The counts arrive as strings; a blank one means nothing unread and hides its badge.
        vm.unreadMessage.observe(this) {
            showCount(R.id.msg_order_count, it.unreadMessageCount)
            showCount(R.id.msg_interact_count, it.unreadInteractCount)
            showCount(R.id.msg_friend_count, it.unreadFriendTrendsCount)
        }
    }

    /**
     * A null, empty or whitespace-only count hides the badge; any other text, e.g. "3", is shown
     * as it arrives, without being parsed.
     */
    private fun showCount(id: Int, count: String?) {
        val badge = findViewById<TextView>(id)
        badge.visibility = if (count.isNullOrBlank()) View.GONE else View.VISIBLE
        badge.text = count
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<LinearLayout>(R.id.msg_order_layout)).subscribe {
            startActivity(OrderMsgActivity.createIntent(this))
        }
        ViewClicks.clicks(findViewById<LinearLayout>(R.id.msg_interact_layout)).subscribe {
            startActivity(InteractMsgActivity.createIntent(this))
        }
        ViewClicks.clicks(findViewById<LinearLayout>(R.id.msg_friend_layout)).subscribe {
            startActivity(FriendMsgActivity.createIntent(this))
        }
    }

    /** Reloaded on every return, since reading messages in a list lowers the counts. */
    override fun onResume() {
        super.onResume()
        // The isInitialized check avoids UninitializedPropertyAccessException should onResume run
        // before initView has assigned vm.
        if (::vm.isInitialized) vm.loadUnreadMessage(this)
    }
}
