/*
 * Lists posts that match a keyword handed over in the intent, with tabs choosing the list type and
 * pull-to-refresh and load-more paging. Requests go through the view model with the current
 * tabType, pageNumber and keyword, and the observed postDetailList is either swapped in as a new
 * first page or appended to items. Items is the single list the adapter shows, so local edits from
 * follow and like taps and from a returning detail screen are written into it and followed by a
 * full adapter refresh. Follow and like state change on screen right after the request is sent,
 * without waiting for a reply.
 */
package com.garvaren.trip.community

import adapter2.CommunityListAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.order.WebFullActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.core.DensityUtil as DensityUtils
import app.ui.RefreshTimeFormatter
import app.tabs.ShapeTabIndicator
import java.text.SimpleDateFormat
import java.util.Locale
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import resource.ViewIds
import ui.tabstyle.TabTextStyler
import app.community.CommunityViewModel

class CommunitySearchListActivity : ChatBaseActivity() {

    lateinit var vm: CommunityViewModel

    /**
     * Value 1 marks a first-page load; onListLoaded reads it when a result arrives to choose
     * between replacing and appending.
     */
    private var pageNumber = 1

    /**
     * Written by onItemClick and read in onActivityResult to find which row the detail screen
     * belongs to.
     */
    private var clickedPosition = -1

    /**
     * Tab index plus one, so the second tab sends 2.
     */
    private var tabType = 1

    private var searchKeyword: String? = null

    private var refreshHeader: ClassicsHeader? = null

    private var adapter = CommunityListAdapter()

    /**
     * Backing list for the adapter: replaced on a first page, extended on later pages, edited in
     * place by clicks.
     */
    private var items: ArrayList<CommunityDetailBean>? = ArrayList()

    /**
     * Looked up again on each access rather than cached.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = findViewById(ViewIds.community_search_list_refresh)

    private val recyclerView: RecyclerView
        get() = findViewById(ViewIds.community_search_list_rv)


    companion object Launcher {
        // The keyword goes under extra "data", which initView reads back into searchKeyword.
        fun createIntent(context: Context, Search: String): Intent {
            val intent = Intent(context, CommunitySearchListActivity::class.java)
            intent.putExtra("data", Search)
            return intent
        }
    }

    override fun initData() {
        vm.postDetailList
            .observe(this) { result ->
                onListLoaded(result)
            }
    }

    /**
     * The branch follows pageNumber at the moment the result arrives, so a tab switch or refresh
     * that reset it to 1 makes the next result replace the list.
     */
    private fun onListLoaded(data: java.util.ArrayList<CommunityDetailBean>?) {
        if (pageNumber == 1) {
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(3000)
            }
            items = data
            // A first page shorter than 50 entries turns load-more off, for example 30 rows.
            if (data!!.size < 50) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
            refreshLayout.finishRefresh()
            if (items == null || items!!.isEmpty()) {
                adapter.setEmptyView(R.layout.view_empty, recyclerView)
            } else {
                refreshLayout.setNoMoreData(false)
                recyclerView.scrollToPosition(0)
            }
        } else {
            // A later page that is null or empty ends load-more for good; otherwise its rows are
            // added after the existing ones.
            if (data == null || data.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
                items?.addAll(data)
            }
        }
        // The adapter is handed the same items reference each time, whether replaced or extended.
        adapter.setNewData(items)
    }

    /**
     * Request 101 comes from onItemClick; the returned bean's title, like state, counts and images
     * are copied onto the clicked row only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                101 -> {

                    val detail = data?.getSerializableExtra("data") as CommunityDetailBean
                    items?.get(clickedPosition)?.title = detail.title
                    items?.get(clickedPosition)?.follow = detail.follow
                    val size = items!!.size
                    // Follow state is per author, so every row whose userId matches the clicked
                    // row takes the new value, for example three posts by one user all change
                    // together.
                    for (i in 0 until size) {
                        if (items?.get(clickedPosition)?.userId == items?.get(i)?.userId) {
                            items?.get(i)?.follow = detail.follow
                        }
                    }
                    items?.get(clickedPosition)?.likeNum = detail.likeNum
                    items?.get(clickedPosition)?.like = detail.like
                    items?.get(clickedPosition)?.commentNum = detail.commentNum
                    items?.get(clickedPosition)?.imageList = detail.imageList
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView() {

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_b)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()

        // Both tab helpers are created reflectively through their no-argument constructors before
        // being attached to the tab layout.
        val indicator = ShapeTabIndicator::class.java.newInstance()
        indicator.attach(findViewById<TabLayout>(ViewIds.community_release_tab_root))
        indicator.withIndicatorWidth(DensityUtils.dpToPx(25))
            .withIndicatorHeight(DensityUtils.dpToPx(5))
            .apply()

        val tabLayout = TabTextStyler::class.java.newInstance()
        tabLayout.bind(findViewById<TabLayout>(ViewIds.community_release_tab_root))
        tabLayout.setUnselectedBold(true)
            .setSelectedBold(true)
            .setUnselectedSize(16f)
            .setSelectedSize(18f)
            .applyStyles()

        // Read before the first load below, which sends it as the search term.
        searchKeyword = intent.getStringExtra("data")

        refreshHeader = refreshLayout.refreshHeader as ClassicsHeader?
        /**
         * 显示最后更新时间
         */
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))

        refreshLayout.setEnableAutoLoadMore(true)

        recyclerView.adapter = adapter

        findViewById<TextView>(ViewIds.community_search_list_tv).setText(searchKeyword)

        // Assigned before the first request and before initData observes its results.
        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)

        vm.loadPostList(this, tabType, pageNumber, searchKeyword)
    }

    override fun getLayoutId() = R.layout.activity_community_search_list


    override fun setListener() {
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.community_search_list_back)).onClick { v ->
            onBackClick(v)
        }

        ViewClicks.clicks(findViewById<TextView>(ViewIds.community_search_list_tv)).onClick { v ->
            onSearchClick(v)
        }

        refreshLayout.setOnRefreshListener { onRefresh(it) }
        refreshLayout.setOnLoadMoreListener { onLoadMore(it) }

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        findViewById<TabLayout>(ViewIds.community_release_tab_root).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Switching tabs restarts at page 1 so the new tab's result replaces the list instead
            // of being appended.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                //点击选择后加载：
                tabType = tab!!.position + 1
                pageNumber = 1
                vm.loadPostList(this@CommunitySearchListActivity, tabType, pageNumber, searchKeyword)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        adapter.setOnItemChildClickListener { adapter, view, position ->
            onChildClick(adapter, view, position)
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSearchClick(v: View) {
        startActivity(CommunitySearchActivity.createIntent(this))
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        pageNumber = 1
        loadData()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before loading, so the result takes the append branch of
        // onListLoaded.
        pageNumber++
        loadData()
    }

    /**
     * Remembers the row and starts the detail screen with request code 101, which onActivityResult
     * matches.
     */
    private fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        clickedPosition = position
        startActivityForResult(
            CommunityDetailActivity.createIntent(
                this,
                items!![position].id
            ), 101
        )
    }

    private fun onChildClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        when (view.id) {

            // Follow value 2 sends followUser with 1 and marks every row by that author as 3; any
            // other value sends 2 and marks them 2, so a second tap on a row now at 3 reverts it
            // to 2.
            R.id.community_item_list_follow_iv -> {
                if (items!![position].follow == 2) {
                    vm.followUser(this, 1, items!![position].userId)
                    val size = items!!.size
                    for (i in 0 until size) {
                        if (items!![i].userId == items!![position].userId) {
                            items!![i].follow = 3
                        }
                    }
                    this.adapter.notifyDataSetChanged()
                } else {
                    vm.followUser(this, 2, items!![position].userId)
                    val size = items!!.size
                    for (i in 0 until size) {
                        if (items!![i].userId == items!![position].userId) {
                            items!![i].follow = 2
                        }
                    }
                    this.adapter.notifyDataSetChanged()
                }
            }

            // Like value 1 sends likePost with 1, sets like to 2 and raises the count, for example
            // 4 to 5; any other value sends 2, sets like to 1 and lowers the count by one.
            R.id.community_item_list_like -> {
                if (items!![position].like == 1) {
                    vm.likePost(this, items!![position].id, 1)
                    items!![position].like = 2
                    items!![position].likeNum = items!![position].likeNum + 1
                    this.adapter.notifyDataSetChanged()
                } else {
                    vm.likePost(this, items!![position].id, 2)
                    items!![position].like = 1
                    items!![position].likeNum = items!![position].likeNum - 1
                    this.adapter.notifyDataSetChanged()
                }
            }

            // Tapping the avatar or name opens the configured community page with the post
            // author's userId appended as a query parameter.
            R.id.community_item_list_phone,
            R.id.community_item_list_user_name -> {
                startActivity(
                    WebFullActivity.createUrlIntent(
                        this,
                        CommonConfig.apiUrlConfig?.config?.weburl?.community_post_url + "?userId=" + items!![position].userId
                    )
                )
            }
        }
    }

    /**
     * Sends whatever tab, page and keyword are current, so callers set pageNumber before calling.
     */
    private fun loadData() {
        vm.loadPostList(this, tabType, pageNumber, searchKeyword)
    }

}
