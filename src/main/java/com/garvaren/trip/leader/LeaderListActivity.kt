/*
 * Shows a paged list of leaders or photographers, chosen by the "type" extra (2 means
 * photographers), with sorting by score or level and filtering by a city picked in a drop-down
 * popup. initView reads the extras and requests page 1, and initData observes the view model's
 * leaderList, message and cityList results. Because initData dereferences the lateinit viewModel,
 * initView must run before it. Every request is built from the shared fields page, sortField,
 * sortOrder and cityCode. Sort and city changes reset page to 1, load-more advances it, and
 * onLeadersLoaded uses page to decide whether a result replaces the list or is appended to it.
 */
package com.garvaren.trip.leader

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.leader.adapter.LeaderAdapter
import app.leader.adapter.ProductCityAdapter
import app.calvotor.CalvoTorViewModel
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.LeaderBean
import com.evladex.framework.remote.response.ProductCityBean
import com.evladex.framework.view.HNavBar2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 领队列表以及摄影列表界面
 */
class LeaderListActivity : ChatBaseActivity() {
    private var leaderAdapter = LeaderAdapter()
    /**
     * Replaced outright by a page-1 result, so it can become null, and appended to by later pages.
     * onItemClick indexes it with !!, so it must stay the same list the adapter shows.
     */
    private var leaders: ArrayList<LeaderBean>? = ArrayList()//领队列表

    /**
     * Stays -1 until initView reads the intent, where a missing extra gives 1.
     */
    private var listType = -1//标签类型，领队为1，摄影为2
    /**
     * sortField and sortOrder are set together by the sort handlers, and both are null when no
     * sort is active.
     */
    private var sortField: String? = null//排序字段
    private var sortOrder: String? = null//排序类型，正序ASC
    private lateinit var viewModel: CalvoTorViewModel
    /**
     * One-based page counter. It is raised before a load-more request, lowered again on failure,
     * and compared with 1 to choose between replacing and appending.
     */
    private var page = 1//分页
    private lateinit var areaPopup: PopupWindow//地区、筛选标签
    private var cityAdapter = ProductCityAdapter()
    /**
     * Filled once by onCitiesLoaded and handed to cityAdapter, so the checked flags survive
     * between popup openings.
     */
    private var cities = ArrayList<ProductCityBean>()//筛选的城市
    /**
     * Position in cities of the checked entry. Index 0 is shown as the default, unfiltered header
     * label.
     */
    private var selectedCityIndex = 0//城市选中
    /**
     * Sent to MobclickAgent on resume and pause, and switched to the photographer name for type 2.
     */
    private var pageName = "领队_列表"//标签统计
    private var cityCode: String? = null//城市编码

    companion object {
        /**
         * Puts the "type" and "title" extras that initView reads back.
         */
        fun createIntent(context: Context, type: Int, title: String): Intent {
            return Intent(context, LeaderListActivity::class.java).apply {
                putExtra("type", type)
                putExtra("title", title)
            }
        }
        fun newIntent(context: Context, type: Int, title: String) = createIntent(context, type, title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_leader_list
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(pageName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(pageName)
    }

    override fun initData() {
        // Any message is routed to onLoadMoreFailed, which only acts when page is above 1.
        viewModel.leaderList.observe(this) { onLeadersLoaded(it) }
        viewModel.message.observe(this) { onLoadMoreFailed(it) }
        viewModel.cityList.observe(this) { onCitiesLoaded(it) }
    }

    /**
     * 加载达人列表
     */
    private fun loadLeaders() {
        // Sends the current page, city and sort state. Null sort fields mean the request carries
        // no ordering.
        viewModel.loadLeaderList(this, listType, page, null,cityCode,sortOrder, sortField)
    }

    /**
     * 初始化界面
     */
    override fun initView() {
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.status_bar_view)).navigationBarColor(R.color.white).init()
        // A missing title extra renders as "null" through the string template.
        findViewById<HNavBar2>(R.id.home_nav_bar).setTitle("${intent.getStringExtra("title")}")
        viewModel = ViewModelProvider(this).get(CalvoTorViewModel::class.java)
        listType = intent.getIntExtra("type", 1)
        if (listType == 2) {
            findViewById<TextView>(R.id.tv_filter2).text = "摄影等级"
            pageName = "摄影_列表"
        }
        // The first request is sent before the adapter is attached, and its result arrives later
        // through the leaderList observer.
        loadLeaders()
        findViewById<RecyclerView>(R.id.rv).adapter = leaderAdapter

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // With pull-down disabled, only sort or city changes return the list to page 1.
        smartRefreshLayout.setEnableRefresh(false)//关闭下拉
        smartRefreshLayout.setEnableAutoLoadMore(true)//开启加载
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<LinearLayout>(R.id.item_score_layout)).subscribe { onScoreSortClick(it) }

        ViewClicks.clicks(findViewById<LinearLayout>(R.id.item_level_layout)).subscribe { onLevelSortClick(it) }

        ViewClicks.clicks(findViewById<LinearLayout>(R.id.item_area_layout)).subscribe { onAreaClick(it) }

        // The position is passed on as an index into leaders.
        leaderAdapter.setOnItemClickListener { _, view, pos -> onItemClick(view, pos) }

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_view)
        smartRefreshLayout.setOnLoadMoreListener { onLoadMore(it) }
    }

    /**
     * 达人加载回调
     */
    private fun onLeadersLoaded(leaderBeans: ArrayList<LeaderBean>?) {
        // A page-1 result replaces the list, for both the first load and a sort or city change.
        if (page == 1) {
            this.leaders = leaderBeans
            val refreshLayout: SmartRefreshLayout = findViewById(R.id.refresh_view)
            refreshLayout.finishRefresh()
            if (leaders.isNullOrEmpty()) {
                leaderAdapter.setEmptyView(
                    R.layout.view_empty,
                    findViewById(R.id.rv)
                )
            } else {
                // Re-enables paging, which an earlier filter may have marked as exhausted.
                refreshLayout.setNoMoreData(false)
                // Fewer than 50 rows means this is the last page. For example, 30 rows disables
                // load-more, while exactly 50 keeps it on.
                if (leaders!!.size < 50) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                findViewById<RecyclerView>(R.id.rv).scrollToPosition(0)
            }
        } else {
            //累加分页
            if (!leaderBeans.isNullOrEmpty()) {
                val size = leaderBeans.size
                val refreshLayout: SmartRefreshLayout = findViewById(R.id.refresh_view)
                // A full page of 50 is appended and paging stays open. A page of 12 is appended
                // and then closes paging.
                if (size >= 50) {
                    refreshLayout.finishLoadMore()
                    leaders?.addAll(leaderBeans)
                } else {
                    leaders?.addAll(leaderBeans)
                    //没有更多数据了，直接显示刷新无数据
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                // An empty later page closes paging, and page keeps its raised value.
                findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
            }
        }

        // The whole list, possibly null after an empty page 1, is handed to the adapter again on
        // every result.
        leaderAdapter.setNewData(leaders)
    }

    /**
     * 分页加载失败回调
     */
    private fun onLoadMoreFailed(it: String?) {
        // Only load-more failures roll back. For example, if page 3 fails, page returns to 2 and
        // the next load-more asks for 3 again.
        if (page > 1) {
            val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_view)
            smartRefreshLayout.finishLoadMore(false)
            page--
        }
    }

    /**
     * 城市加载回调
     */
    private fun onCitiesLoaded(cities: ArrayList<ProductCityBean>?) {
        // Cities are taken only from the first non-empty result; later results are ignored so the
        // checked state and selectedCityIndex stay valid.
        if (this.cities.isEmpty() && !cities.isNullOrEmpty()) {
            this.cities = cities
            this.cities[0].checked = true//默认选中第一项
        }
    }

    /**
     * 积分筛选
     */
    private fun onScoreSortClick(it: View?) {
        val scoreSortLayout = findViewById<LinearLayout>(R.id.item_score_layout)
        // A second click clears the sort instead of reversing it, because the order is always ASC.
        if (scoreSortLayout.isSelected) {
            scoreSortLayout.isSelected = false
            findViewById<TextView>(R.id.tv_filter1).isSelected = false
            sortField = null
            sortOrder = null
        } else {
            sortField = "Score"
            sortOrder = "ASC"
            scoreSortLayout.isSelected = true
            findViewById<TextView>(R.id.tv_filter1).isSelected = true
            val levelSortLayout = findViewById<LinearLayout>(R.id.item_level_layout)
            // The score and level sorts are exclusive, so choosing score deselects the level
            // layout.
            if (levelSortLayout.isSelected) {
                levelSortLayout.isSelected = false
            }
        }
        // Resetting to 1 makes the response replace the list instead of being appended.
        page = 1
        loadLeaders()
    }

    /**
     * 等级筛选
     */
    private fun onLevelSortClick(it: View?) {
        val levelSortLayout = findViewById<LinearLayout>(R.id.item_level_layout)
        // Mirrors onScoreSortClick: a second click clears the sort, and a first click deselects
        // the score layout.
        if (levelSortLayout.isSelected) {
            findViewById<LinearLayout>(R.id.item_level_layout).isSelected = false
            findViewById<TextView>(R.id.tv_filter2).isSelected = false
            sortField = null
            sortOrder = null
        } else {
            sortField = "LevelSort"
            sortOrder = "ASC"
            levelSortLayout.isSelected = true
            findViewById<TextView>(R.id.tv_filter2).isSelected = true
            val scoreSortLayout = findViewById<LinearLayout>(R.id.item_score_layout)
            if (scoreSortLayout.isSelected) {
                scoreSortLayout.isSelected = false
            }
        }
        // Same reset as the score sort, so the new order starts from the first page.
        page = 1
        loadLeaders()

    }

    /**
     * 地区筛选回调
     */
    private fun onAreaClick(it: View?) {
        // The header shows as active while the popup is open, and the dismiss listener settles its
        // final look.
        findViewById<LinearLayout>(R.id.item_area_layout).isSelected = true
        findViewById<TextView>(R.id.tv_filter3).isSelected = true
        findViewById<LinearLayout>(R.id.item_area_layout)
            .background = resources?.getDrawable(R.drawable.leader_sort_shape_2)
        showAreaPopup()
    }

    /**
     * 达人列表的点击回调
     */
    private fun onItemClick(view: View, pos: Int) {
        // Assumes pos is still valid in leaders, which holds while the adapter shows that same
        // list.
        startActivity(LeaderDetailActivity.buildIntent(this, leaders!![pos]))
    }

    /**
     * 加载更多，请求下一页
     */
    private fun onLoadMore(it: RefreshLayout) {
        // Raised before the request. onLoadMoreFailed lowers it again if the request fails.
        page++
        loadLeaders()
    }

    /**
     * 地区筛选
     */
    private fun showAreaPopup() {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.pop_leader_select_area, null)
        // A new, non-focusable popup is built on every click. Outside touches dismiss it.
        areaPopup = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        areaPopup.isOutsideTouchable = true

        contentView.findViewById<RecyclerView>(R.id.pop_rv).adapter = cityAdapter
        val popRoot = contentView.findViewById<LinearLayout>(R.id.pop_root)
        // The adapter shows the shared cities list, so the checked flags set earlier are still
        // visible.
        cityAdapter.setNewData(cities)
        areaPopup.showAsDropDown(findViewById<LinearLayout>(R.id.item_area_layout))
        areaPopup.setOnDismissListener {
            //恢复初始状态
            if (selectedCityIndex == 0) {
                findViewById<TextView>(R.id.tv_filter3).isSelected = false
                findViewById<LinearLayout>(R.id.item_area_layout).isSelected = false
                findViewById<TextView>(R.id.tv_filter3).text = "地区"
                findViewById<LinearLayout>(R.id.item_area_layout).background =
                    resources.getDrawable(R.drawable.leader_sort_shape_0)
            } else {
                findViewById<TextView>(R.id.tv_filter3).isSelected = true
                findViewById<LinearLayout>(R.id.item_area_layout).isSelected = true
                findViewById<LinearLayout>(R.id.item_area_layout).background =
                    resources.getDrawable(R.drawable.leader_sort_shape_1)
            }
        }

        //空白区域关闭弹窗
        popRoot.setOnClickListener {
            areaPopup.dismiss()
        }

        cityAdapter.setOnItemClickListener { content, _, pos ->
            if (pos != selectedCityIndex) {
                // Moves the checked flag so exactly one city stays checked.
                cities[selectedCityIndex].checked = false
                selectedCityIndex = pos
                cities[selectedCityIndex].checked = true

                val local = findViewById<TextView>(R.id.tv_filter3)
                local.text = cities[pos].cityName

                // The first entry shows the default label, yet cityCode below is still taken from
                // cities[0].
                if (selectedCityIndex == 0) {
                    local.isSelected = false
                    findViewById<LinearLayout>(R.id.item_area_layout).isSelected = false
                    local.text = "地区"
                }
                //刷新数据
                areaPopup.dismiss()
                // Reset so the filtered result replaces the current list.
                page = 1
                cityCode = cities[pos].cityCode
                loadLeaders()
            }
        }
    }

}
