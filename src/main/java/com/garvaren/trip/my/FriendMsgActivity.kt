/*
 * Shows a paged list of friend messages inside a pull-to-refresh layout and opens a community
 * detail screen for a tapped row. initView gets the view model and requests the current page. The
 * observer registered in initData sends each delivered page through handleMessages. handleMessages
 * replaces the list on page 1 and appends to it on later pages. Refresh sets page to 1 and
 * load-more raises it before requesting again, so the page field decides how the next result is
 * merged.
 */
package com.garvaren.trip.my

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import adapter.FriendMsgAdapter
import app.base.ChatBaseActivity
import app.core.ViewClicks
import resource.ViewIds
import app.ui.RefreshTimeFormatter
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.R
import com.garvaren.trip.community.CommunityDetailActivity
import com.garvaren.trip.my.bean.FriendMsgBean
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Locale
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter

class FriendMsgActivity : ChatBaseActivity() {

    private var refreshHeader: ClassicsHeader? = null

    /**
     * Backing list for the adapter and for click lookups; it is replaced on page 1 and extended on
     * later pages.
     */
    private var messages = arrayListOf<FriendMsgBean>()

    private var adapter = FriendMsgAdapter()

    // 分页
    private var page = 1

    private lateinit var vm: MyViewModel

    companion object {
        fun createIntent(context: Context) = Intent(context, FriendMsgActivity::class.java)
    }

    override fun getLayoutId() = R.layout.activity_friend_msg

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()

        // vm is lateinit, so it has to be assigned here before loadData and before initData
        // observes vm.friendMessages, or those accesses throw.
        vm = ViewModelProvider(this).get(MyViewModel::class.java)

        loadData()

        refreshHeader = findViewById<SmartRefreshLayout>(ViewIds.refresh_layout)
            .refreshHeader as ClassicsHeader?
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        // This is set after the date pattern above, so this formatter is the one the header keeps.
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))
        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableAutoLoadMore(true)

        findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
    }

    override fun initData() {
        vm.friendMessages.observe(this) {
            handleMessages(it)
        }
    }

    /**
     * Requests the page currently held in page; the result comes back through the observer in
     * initData, not as a return value.
     */
    fun loadData() {
        vm.loadFriendMessages(this, page)
    }

    /**
     * Merges one delivered page into the screen. Example: a first page of 50 items enables
     * load-more; reaching the end makes page 2; an empty page 2 shows the no-more-data footer,
     * while a non-empty one is appended and the whole list is handed to the adapter again.
     */
    private fun handleMessages(messages: ArrayList<FriendMsgBean>) {
        if (page == 1) {
            // A pull-to-refresh that is still running is closed with a 3000 ms delay.
            if (findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).getState() == RefreshState.Refreshing) {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishRefresh(3000)
            }

            // A first page shorter than 50 items turns load-more off; a full page of 50 turns it
            // back on.
            if (messages.size < 50) {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableLoadMore(false)
            } else {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableLoadMore(true)
            }
            findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishRefresh()

            // The field is replaced rather than cleared, so the list passed to setNewData below is also the
            // one indexed on click.
            this.messages = messages

            val isNotEmpty = messages.isNotEmpty()
            // An empty first page shows the empty layout inside the recycler view instead of rows.
            if (!isNotEmpty) {
                adapter?.setEmptyView(
                    R.layout.view_empty,
                    findViewById<RecyclerView>(ViewIds.recycler_view)
                )
            } else {
                // A non-empty first page clears any earlier no-more-data footer and returns the
                // list to the top.
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setNoMoreData(false)
                findViewById<RecyclerView>(ViewIds.recycler_view).scrollToPosition(0)
            }
        } else {
            // Only pages after the first reach here, so an empty result ends paging instead of
            // clearing the list.
            if (messages.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore()
                this.messages.addAll(messages)
            }
        }
        // Both branches end here, so the adapter always receives the list that click positions are
        // looked up in.
        adapter.setNewData(this.messages)
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.back_image))
            .subscribe {
                onBackClicked(it)
            }

        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClicked(baseAdapter, view, position)
        }

        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout)
            .setOnRefreshListener {
                onRefresh(it)
            }

        findViewById<SmartRefreshLayout>(ViewIds.refresh_layout)
            .setOnLoadMoreListener {
                onLoadMore(it)
            }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onItemClicked(
        baseAdapter: BaseRecyclerAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position indexes this.messages, which is the list last passed to setNewData, so it matches the
        // row shown.
        startActivity(CommunityDetailActivity.createIntent(this, messages[position].id))
    }

    private fun onRefresh(it: RefreshLayout) {
        // A refresh always restarts from page 1, so the next result replaces the list rather than
        // being appended.
        page = 1
        loadData()
    }

    private fun onLoadMore(it: RefreshLayout) {
        // page is raised before the request and is not lowered again if that page comes back
        // empty.
        page += 1
        loadData()
    }
}
