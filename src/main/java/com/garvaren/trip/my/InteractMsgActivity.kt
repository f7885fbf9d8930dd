/*
 * Shows interaction messages split by tab, with pull-to-refresh paging, and lets the user reply to
 * a row or follow its user back. Selecting a tab sets msgType from the tab position and reloads
 * page 1. handleMessages replaces or appends the delivered page depending on page. Row buttons
 * store the tapped index in clickedPosition and send a request through the community view model.
 * When the follow or comment result arrives, the row at clickedPosition is removed, so that field
 * must still point at the acted-on row when the result comes back.
 */
package com.garvaren.trip.my

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.community.CommunityViewModel
import app.order.InteractMsgAdapter
import resource.ViewIds
import app.tabs.ShapeTabIndicator
import app.ui.CommentInputDialog
import app.ui.RefreshTimeFormatter
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.InteractMsgBean
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.core.DensityUtil as DensityUtils
import java.text.SimpleDateFormat
import java.util.Locale
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter

class InteractMsgActivity : ChatBaseActivity() {

    private var refreshHeader: ClassicsHeader? = null

    private var replyDialog: CommentInputDialog? = null

    /**
     * The adapter is built on this list in initView; later, handleMessages replaces the field and
     * passes the new list through setNewData.
     */
    private var messages = arrayListOf<InteractMsgBean>()

    private var adapter: InteractMsgAdapter? = null

    // 分页
    private var page = 1

    // 消息类型，等于选中的标签位置 + 1
    private var msgType = 1

    /**
     * Index of the row whose reply or follow button was tapped last; both community observers
     * remove the row at this index.
     */
    private var clickedPosition = 1

    private lateinit var vm: MyViewModel

    /**
     * View model for follow and comment requests; initData observes its followSuccess and comment
     * results.
     */
    lateinit var vmCommunity: CommunityViewModel

    companion object {
        fun createIntent(context: Context) = Intent(context, InteractMsgActivity::class.java)
    }

    override fun getLayoutId() = R.layout.activity_interact_msg

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()

        // The indicator is created reflectively, attached to the tab layout, then given a width of
        // 20 dp and a height of 4 dp before apply.
        val tabIndicator = ShapeTabIndicator::class.java.newInstance()
        tabIndicator.attach(findViewById<TabLayout>(ViewIds.interact_msg_tab_root))
        tabIndicator
                .withIndicatorWidth(DensityUtils.dpToPx(20))
                .withIndicatorHeight(DensityUtils.dpToPx(4))
                .apply()

        vm = ViewModelProvider(this).get(MyViewModel::class.java)
        vmCommunity = ViewModelProvider(this).get(CommunityViewModel::class.java)

        // The first request uses the starting values, msgType 1 and page 1, before any tab is
        // selected.
        loadMessages()

        refreshHeader = findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).refreshHeader as ClassicsHeader?
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))
        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableAutoLoadMore(true)

        // The adapter is created here; the adapter?. calls in setListener register nothing if the
        // adapter is still null at that point.
        adapter = InteractMsgAdapter(messages, this)
        findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
    }

    override fun initData() {
        vm.interactMessages.observe(this) {
            handleMessages(it)
        }
        // After a successful follow, the acted-on row leaves the list and the adapter animates its
        // removal; if that was the last row, the empty layout is shown.
        vmCommunity.followSuccess.observe(this) { it ->
            messages.removeAt(clickedPosition)
            adapter?.notifyItemRemoved(clickedPosition)
            if (messages.isEmpty()) {
                adapter?.setEmptyView(
                        R.layout.view_empty,
                        findViewById<RecyclerView>(ViewIds.recycler_view)
                )
            }
        }
        // A posted reply is handled the same way: the row at clickedPosition is removed and the
        // empty layout appears once none remain.
        vmCommunity.comment.observe(this) {
            messages.removeAt(clickedPosition)
            adapter?.notifyItemRemoved(clickedPosition)
            if (messages.isEmpty()) {
                adapter?.setEmptyView(
                        R.layout.view_empty,
                        findViewById<RecyclerView>(ViewIds.recycler_view)
                )
            }
        }
    }

    /**
     * Merges one delivered page, as in the friend message screen. Example: a first page of 30
     * items disables load-more. A first page of 50 enables it, and the next page is appended on
     * load-more, or ends paging if it is empty.
     */
    private fun handleMessages(messages: ArrayList<InteractMsgBean>) {
        if (page == 1) {
            if (findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).getState() == RefreshState.Refreshing) {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishRefresh(3000)
            }

            if (messages.size < 50) {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableLoadMore(false)
            } else {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableLoadMore(true)
            }
            findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishRefresh()

            this.messages = messages

            val isNotEmpty = messages.isNotEmpty()
            if (!isNotEmpty) {
                adapter?.setEmptyView(
                    R.layout.view_empty,
                    findViewById<RecyclerView>(ViewIds.recycler_view)
                )
            } else {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setNoMoreData(false)
                findViewById<RecyclerView>(ViewIds.recycler_view).scrollToPosition(0)
            }
        } else {
            // Pages after the first either end paging with the no-more-data footer when empty or
            // append their items to the current list.
            if (messages.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore()
                this.messages.addAll(messages)
            }
        }
        adapter?.setNewData(this.messages)
    }

    override fun setListener() {
        // The position is stored before dispatch so the follow and comment observers later remove
        // this same row.
        adapter?.setOnItemChildClickListener { baseAdapter, view, position ->
            clickedPosition = position
            onItemAction(baseAdapter, view, position)
        }

        findViewById<TabLayout>(ViewIds.interact_msg_tab_root).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // For example, the second tab (position 1) gives msgType 2. page goes back to 1 so
                // the result replaces the list. A null tab throws here because of the !!.
                msgType = tab?.position!! + 1
                page = 1
                loadMessages()
            }
        })

        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener { onRefresh(it) }
        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setOnLoadMoreListener { onLoadMore(it) }
    }

    private fun onItemAction(baseAdapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.interact_item_reply -> {
                // A new dialog is created on each tap, and its listener captures the position
                // passed to this call.
                replyDialog = CommentInputDialog(this, R.style.dialog_soft_input)
                replyDialog?.show()
                replyDialog?.setOnButtonListener(object : CommentInputDialog.OnButtonClickListener {
                    override fun onButtonClick(editsString: String) {
                        replyDialog?.dismiss()
                        // When the row has no commentId, no request is sent, though the dialog has
                        // already been dismissed.
                        val commentId = messages[position].commentId
                        commentId?.let {
                            vmCommunity.addComment(this@InteractMsgActivity, messages[position].postId, editsString, "2", commentId)
                        }
                    }
                })
            }
            R.id.interact_item_mutual -> {
               // Sends a follow request for this row's user; on success, the followSuccess
               // observer removes the row.
               vmCommunity.followUser(this@InteractMsgActivity, 1, messages[position].userId)
            }
        }
    }

    private fun onRefresh(it: RefreshLayout) {
        page = 1
        loadMessages()
    }

    private fun onLoadMore(it: RefreshLayout) {
        page += 1
        loadMessages()
    }

    /**
     * Both msgType and page go into the request, so switching tabs and paging each change what is
     * fetched.
     */
    private fun loadMessages() {
        vm.loadInteractMessages(this, msgType, page)
    }

}
