/*
 * Shows a list of after-sale orders with four tabs, pull-to-refresh and paged loading, fed by
 * OrderViewModel through LiveData. initView builds the view model, requests page 1 of tab type 1
 * and creates the adapter, and setListener wires refresh, load-more, tab and item clicks to
 * loadData and the page counter. Results come back through onOrdersLoaded or onLoadFailed, which
 * settle the refresh layout and either replace or extend the shared orders list. tabType and
 * pageNum are the shared state that every request and result handler reads. Item taps open refund
 * pages in OrderWebActivity.
 */
package com.garvaren.trip.order

import app.order.OrderAfterAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderAfterBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import com.evladex.health.config.commom.Weburl
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.core.AppConfig
import app.tabs.ShapeTabIndicator
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import app.resource.ViewIds
import ui.tabstyle.TabTextStyler
import app.ui.RefreshTimeFormatter
import app.core.DensityUtil as DensityUtils
import app.order.viewmodel.OrderViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class OrderAfterActivity : ChatBaseActivity() {
    /**
     * Assigned in initView, so initData must run after initView or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: OrderViewModel


    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OrderAfterActivity::class.java)
        }
    }


    override fun initData() {
        // Both observers are tied to this activity's lifecycle, so results that arrive while it is
        // stopped are delivered when it starts again.
        vm.afterSaleList.observe(this) {
            onOrdersLoaded(it)
        }
        vm.errorMessage.observe(this) {
            onLoadFailed(it)
        }
    }


    override fun initView() {
        AppConfig.setInited(true)
        ImmersionBar.with(this).titleBar(this.findViewById<View?>(ViewIds.title_bar))
            .navigationBarColor(R.color.white).init()
        vm = ViewModelProvider(this).get(
            OrderViewModel::class.java
        )
        // Matches the defaults of tabType (1) and pageNum (1), so the first tab's data is
        // requested before any tab is selected.
        vm.loadAfterSaleList(this, tabType, 1)
        //设置Tab指示器
        val indicator: ShapeTabIndicator =
            ShapeTabIndicator::class.java.newInstance()
        indicator.attach(this.findViewById<TabLayout>(ViewIds.order_list_tab_root))
        indicator.withIndicatorWidth(DensityUtils.dp(50))
            .withIndicatorHeight(DensityUtils.dp(4))
            .apply()

        //设置Tab文字大小及加粗
        val textStyler: TabTextStyler = TabTextStyler::class.java.newInstance()
        textStyler.bind(this.findViewById<TabLayout>(ViewIds.order_list_tab_root))
        textStyler.setUnselectedBold(false)
            .setSelectedBold(true)
            .setUnselectedSize(16f)
            .setSelectedSize(16f)
            .applyStyles()

        //自定义下拉刷新头
        refreshHeader = this.findViewById<SmartRefreshLayout>(ViewIds.refresh_layout)
            .getRefreshHeader() as ClassicsHeader?
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        // This call replaces the SimpleDateFormat set just above, so only this formatter is left
        // on the header.
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))
        this.findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableAutoLoadMore(true)
        // The adapter starts with the empty orders list; onOrdersLoaded replaces or extends that
        // list and hands it back through setNewData.
        orderAdapter = OrderAfterAdapter(orders, this)
        this.findViewById<RecyclerView>(ViewIds.recycler_view).setAdapter(orderAdapter)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_order_after
    }


    override fun setListener() {
        val refreshLayout = this.findViewById<SmartRefreshLayout>(ViewIds.refresh_layout)
        refreshLayout.setOnRefreshListener({ refreshLayout: RefreshLayout ->
            this.onRefresh(
                refreshLayout
            )
        })

        refreshLayout.setOnLoadMoreListener({ refreshLayout: RefreshLayout ->
            this.onLoadMore(
                refreshLayout
            )
        })

        this.findViewById<TabLayout>(ViewIds.order_list_tab_root)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab positions 0 to 3 map to tabType 1 to 4, and each case resets pageNum to
                    // 1. Position 0 calls the view model directly with page 1, which is the same
                    // request loadData would make.
                    when (tab?.getPosition()) {
                        0 -> {
                            tabType = 1
                            pageNum = 1
                            vm.loadAfterSaleList(
                                this@OrderAfterActivity,
                                tabType, 1
                            );
                        }

                        1 -> {
                            tabType = 2
                            pageNum = 1
                            loadData()
                        }

                        2 -> {
                            tabType = 3
                            pageNum = 1
                            loadData()
                        }

                        3 -> {
                            tabType = 4
                            pageNum = 1
                            loadData()
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        // orderAdapter is created in initView; if it is still null here, the click listeners are
        // not attached.
        orderAdapter?.setOnItemClickListener({ adapter, view, position ->
            this.openRefundRequest(
                adapter,
                view,
                position
            )
        })

        orderAdapter?.setOnItemChildClickListener({ adapter, view, position ->
            this.openRefundDetail(
                adapter,
                view,
                position
            )
        })
    }




    /**
     * Handles one page of results, using pageNum to decide between replacing the list (page 1) and
     * appending to it (later pages).
     */
    fun onOrdersLoaded(orderBeans: ArrayList<OrderAfterBean>?) {
        if (pageNum == 1) {
            val refreshLayout: SmartRefreshLayout? =
                this.findViewById<SmartRefreshLayout?>(ViewIds.refresh_layout)
            // Ends an active pull-to-refresh with a 3000 ms delay before the immediate
            // finishRefresh below.
            if (refreshLayout!!.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(3000)
            }
            // Load-more stays on only when the first page has at least 50 items; for example, 30
            // items turn it off and 50 leave it on.
            refreshLayout.setEnableLoadMore((orderBeans?.size ?: 0) >= 50)
            refreshLayout.finishRefresh()
            this.orders = orderBeans!!
            // An empty first page puts the view_empty layout inside the recycler view.
            if (orderBeans.isNullOrEmpty()) {
                orderAdapter?.setEmptyView(
                    R.layout.view_empty,
                    this.findViewById<RecyclerView?>(ViewIds.recycler_view)
                )
            } else {
                refreshLayout.setNoMoreData(false)
                this.findViewById<RecyclerView>(ViewIds.recycler_view).scrollToPosition(0)
            }
        } else {
            // On a later page, an empty result shows the no-more-data footer, and a non-empty one
            // is appended to the current list.
            if (orderBeans.isNullOrEmpty()) {
                this.findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMoreWithNoMoreData()
            } else {
                this.findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMore()
                this.orders.addAll(orderBeans)
            }
        }
        // Runs for both branches, so the adapter always shows the whole accumulated list.
        orderAdapter?.setNewData(this.orders)
    }


    /**
     * The message itself is not shown; only the refresh layout state and the page counter are
     * handled.
     */
    fun onLoadFailed(message: String?) {
        val refreshLayout: SmartRefreshLayout? = this.findViewById<SmartRefreshLayout?>(ViewIds.refresh_layout)
        if (refreshLayout!!.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(3000, false, null)
        }
        // Undoes the increment made in onLoadMore; for example, if page 3 fails, pageNum goes back
        // to 2, so the next load-more asks for page 3 again.
        if (pageNum > 1) {
            refreshLayout.finishLoadMore(false)
            pageNum--
        }
    }


    fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        this.loadData()
    }


    fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request, and onLoadFailed decrements it again if the request
        // fails.
        pageNum++
        this.loadData()
    }


    /**
     * Builds the refund request URL from the configured base and the tapped order's orderNo, then
     * opens it in OrderWebActivity.
     */
    fun openRefundRequest(adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int) {
        startActivity(
            OrderWebActivity.newIntent(
                this, CommonConfig.apiUrlConfig?.config?.weburl
                    ?.refund_request_url + "?OrderNo=" + this.orders.get(position).orderNo
            )
        )
    }

    fun openRefundDetail(adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int) {
        // Orders without a refundType ignore the child click.
        if (orders.get(position).refundType != null) {
            val refundType = this.orders.get(position).refundType
            val weburl: Weburl? =
                CommonConfig.apiUrlConfig?.config?.weburl
            var api: String? = null
            // refundType 1, 2 and 3 select the return, price-check and refund-view URLs; any other
            // value leaves api null.
            when (refundType) {
                1 -> {
                    api = weburl?.return_order_url
                }

                2 -> {
                    api = weburl?.check_outPrice_url
                }

                3 -> {
                    api = weburl?.refund_view_url
                }
            }
            startActivity(
                OrderWebActivity.newIntent(
                    this,
                    api + "?RefundNo=" + this.orders.get(position).refundNo + "&isSchedule=true"
                )
            )
        }
    }

    private fun loadData() {
        // Tab type 1 is fetched only as page 1; a load-more on it ends with the no-more-data
        // footer and sends no request. Other tab types request whatever pageNum holds.
        if (this.tabType != 1 || this.pageNum == 1) {
            vm.loadAfterSaleList(
                this,
                this.tabType,
                this.pageNum
            )
        } else {
            this.findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    private var orderAdapter: OrderAfterAdapter? = null
    private var orders: ArrayList<OrderAfterBean> = ArrayList()
    /**
     * 1 to 4, set from the selected tab position plus one.
     */
    private var tabType = 1
    /**
     * 1-based page index sent with each request.
     */
    private var pageNum = 1
    private var refreshHeader: ClassicsHeader? = null
}
