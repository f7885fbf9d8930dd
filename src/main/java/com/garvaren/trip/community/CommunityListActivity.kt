/*
 * Shows a paged, tab-filtered list of community posts with pull-to-refresh, load-more, per-post
 * like and follow toggles and an optional ad popup. initView creates both view models and requests
 * page 1 of tab 0 and the ad list. initData then observes their LiveData results. setListener
 * turns refresh, load-more and tab changes into new requests by changing page and tabIndex before
 * calling the view model. The shared state is communityList, page, tabIndex and clickedPosition.
 * vm and vmP are lateinit and assigned only in initView, so initView must run before anything in
 * initData or setListener touches them.
 */
package com.garvaren.trip.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.bean.AdBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.umeng.analytics.MobclickAgent
import adapter2.CommunityListAdapter
import app.base.ChatBaseActivity
import app.community.CommunityViewModel
import app.core.AppConfig
import app.core.KeyValueStore
import app.core.ViewClicks
import dialog.CommonDialog
import app.format.DateUtils
import app.format.loadCircle
import app.resource.ViewIds
import app.tabs.DrawableTabIndicator
import app.ui.RefreshTimeFormatter
import app.core.DensityUtil as DensityUtils
import product.viewmodel.ProductViewModel
import ui.tabstyle.TabTextStyler
import java.text.SimpleDateFormat
import java.util.Locale

class CommunityListActivity : ChatBaseActivity() {

    lateinit var vm: CommunityViewModel
    lateinit var vmP: ProductViewModel
    /**
     * Position of the selected tab, passed to loadPostList to choose which posts to fetch; starts
     * at 0 for the first request.
     */
    private var tabIndex = 0

    private var refreshHeader: ClassicsHeader? = null
    /**
     * Built lazily by the first showAdPopup call and reused afterwards, so later calls keep the
     * first ad's image and click target.
     */
    private var adDialog: CommonDialog? = null
    /**
     * Replaced by the view model's list on page 1; later pages are appended into that same
     * instance, which is also what the adapter is given.
     */
    private var communityList: ArrayList<CommunityDetailBean>? = arrayListOf()
    private val adapter = CommunityListAdapter()
    /**
     * One-based page number; reset to 1 by refresh and tab changes, incremented by load-more.
     */
    private var page = 1
    /**
     * Index of the last tapped post, read in onActivityResult for request 101; stays -1 until an
     * item is tapped.
     */
    private var clickedPosition = -1

    /**
     * Requests the current tab and page; the result comes back through the postDetailList observer
     * in initData, which uses page to decide between replacing and appending.
     */
    private fun loadPosts() {
        vm.loadPostList(this, tabIndex, page)
    }

    /**
     * Builds the dialog only when none exists yet; every call schedules a show one second later.
     */
    private fun showAdPopup(dataBean: AdBean.AdInfoBean) {
        if (adDialog == null) {
            val view = LayoutInflater.from(this).inflate(
                R.layout.d_ad_home, null
            )
            val imageView = view.findViewById<ImageView>(R.id.d_ad_iv)
            dataBean.image?.let {
                imageView.loadCircle(it)
            }
            adDialog = CommonDialog.Builder(this)
                .setView(view) // 设置dialog布局文件
                .setCancelable(false)
                .setSize(-2, -2)
                .setOnClick(
                    R.id.d_ad_close
                ) {
                    adDialog?.dismiss()
                }
                .setOnClick(
                    R.id.d_ad_iv
                ) {
                    adDialog?.dismiss()
                    // Records an analytics event with the link type and value before any
                    // navigation is attempted.
                    val map: MutableMap<String, Any?> = HashMap()
                    map["LinkType"] = dataBean.linkType
                    map["LinkVal"] = dataBean.linkVal.toString()
                    MobclickAgent.onEventObject(
                        this,
                        "community_ad_pop",
                        map
                    )
                    // A linkType of 1 opens linkVal as a full-screen web page and 2 opens the
                    // product detail for it; other types, or a null or blank linkVal, only dismiss
                    // the dialog. Exceptions from launching are swallowed.
                    try {
                        val linkVal = dataBean.linkVal
                        if (!linkVal.isNullOrBlank()) {
                            if (dataBean.linkType == 1) {
                                startActivity(
                                    WebFullActivity.createUrlIntent(
                                        this,
                                        linkVal
                                    )
                                )
                            }else if(dataBean.linkType == 2){
                                startActivity(ProductDetailActivity.createIntent(null,
                                    this, dataBean.linkVal))
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                .build()
        }
        // The delayed show is skipped if the activity is finishing or destroyed by then, so no
        // dialog is attached to a dead window.
        Handler().postDelayed({
            if (!isFinishing && !isDestroyed) {
                adDialog?.show()
            }
        }, 1000)
    }

    override fun initData() {
        vm.postDetailList.observe(this, Observer { list ->
            val temp = communityList
            if (page == 1) {
                if (findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).state == RefreshState.Refreshing) {
                    findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).finishRefresh(3000)
                }
                communityList = list
                when {
                    // A first page with fewer than 50 posts is treated as the last one: 30 posts
                    // turns load-more off, while 50 leaves it on. list!! throws if the view model
                    // delivers null here.
                    list!!.size < 50 -> {
                        findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).setEnableLoadMore(false)
                    }
                    else -> {
                        findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).setEnableLoadMore(true)
                    }
                }
                findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).finishRefresh()
                // An empty first page shows the empty view; otherwise the no-more-data flag is
                // cleared and the list scrolls back to the top.
                if (communityList.isNullOrEmpty()) {
                    adapter.setEmptyView(R.layout.view_empty, findViewById<RecyclerView>(ViewIds.community_list_rv))
                } else {
                    findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).setNoMoreData(false)
                    findViewById<RecyclerView>(ViewIds.community_list_rv).scrollToPosition(0)
                }
            } else {
                // On later pages an empty or null result marks the end of data; anything else
                // finishes loading and is appended.
                if (list.isNullOrEmpty()){
                    findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).finishLoadMoreWithNoMoreData()
                }
                else{
                    findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).finishLoadMore()
                    temp?.addAll(list)
                }
            }
            // After an append this passes the same, now larger list instance back to the adapter.
            adapter.setNewData(communityList)
        })

        vmP.ad.observe(this) { ad ->
            val popupList = ad?.popupList
            if (popupList.isNullOrEmpty()) return@observe
            if (popupList.size > 0) {
                // Only the first popup entry is ever considered.
                val dataBean = popupList[0]
                // A showFrequency of 2 shows the popup every time the ad arrives.
                if (dataBean.showFrequency == 2) {
                    showAdPopup(dataBean)
                } else {
                    // Otherwise the popup is shown at most once a day
                    val store = KeyValueStore
                    // The date stored under "CommunityAd" is compared with today's date formatted
                    // as yyyy-MM-dd; after a show, today is stored, so a second arrival on the
                    // same day is skipped.
                    val date = store.getString("CommunityAd")
                    if (date != DateUtils.getCurrentTime("yyyy-MM-dd")) {
                        showAdPopup(dataBean)
                        store.put("CommunityAd", DateUtils.getCurrentTime("yyyy-MM-dd"))
                    }
                }
            }
        }
    }

    /**
     * Styles the status bar and tabs, attaches the adapter, then creates the view models and fires
     * the first post and ad requests.
     */
    override fun initView() {
        AppConfig.inited = true
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_b)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        val resource = getDrawable(R.mipmap.ic_tab_indicator_2)
        // The drawable indicator is applied only if the mipmap resolves to a drawable.
        if (resource != null) {
            val indicator = DrawableTabIndicator()
            indicator.attach(findViewById<TabLayout>(ViewIds.community_release_tab_root))
            indicator.withDrawable(resource)
                .withIndicatorWidth(DensityUtils.dp(20))
                .withIndicatorHeight(DensityUtils.dp(6))
                .apply()
        }
        val textStyler = TabTextStyler()
        textStyler.bind(findViewById<TabLayout>(ViewIds.community_release_tab_root))
        textStyler.setUnselectedBold(true)
            .setSelectedBold(true)
            .setUnselectedSize(16f)
            .setSelectedSize(18f)
            .applyStyles()


        refreshHeader = (findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).refreshHeader as ClassicsHeader?)
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))
        findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).setEnableRefresh(true)
        findViewById<RecyclerView>(ViewIds.community_list_rv).adapter = adapter
        // The view models must exist before the requests below and before the observers in
        // initData are registered.
        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)
        vmP = ViewModelProvider(this).get(ProductViewModel::class.java)
        // Uses the initial field values, so the first request is tab 0, page 1.
        vm.loadPostList(this@CommunityListActivity, tabIndex, page)
        // Asks for ads for the "CommunityPost" position; the result arrives in the vmP.ad
        // observer.
        vmP.loadAd(this, "CommunityPost")
    }

    override fun getLayoutId(): Int = R.layout.activity_community_list

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Apply the changes made on the detail page to the opened post
        if (Activity.RESULT_OK == resultCode && requestCode == 101) {
            // The cast is non-null, so a result without a "data" extra throws here.
            val postDetailBean = data?.getSerializableExtra("data") as CommunityDetailBean
            // clickedPosition comes from the item click that launched request 101.
            communityList?.get(clickedPosition)?.title = postDetailBean.title
            communityList?.get(clickedPosition)?.follow = postDetailBean.follow
            // The follow state is copied to every post by the same author, so all of that user's
            // posts stay in agreement.
            for (i in 0 until communityList?.size!!) {
                if (communityList?.get(clickedPosition)?.userId == communityList?.get(i)?.userId) {
                    communityList?.get(i)?.follow = postDetailBean.follow
                }
            }
            communityList?.get(clickedPosition)?.likeNum = postDetailBean.likeNum
            communityList?.get(clickedPosition)?.like = postDetailBean.like
            communityList?.get(clickedPosition)?.commentNum = postDetailBean.commentNum
            communityList?.get(clickedPosition)?.imageList = postDetailBean.imageList
            // Redraws every row because the follow change can touch several positions.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume under the same page name so analytics can measure
        // time on this screen.
        MobclickAgent.onPageEnd("社区列表")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("社区列表")
    }

    override fun setListener() {
        ViewClicks.of(findViewById<ImageView>(ViewIds.community_list_back))
            .click { finish() }
        // Opens the release screen with the fixed arguments shown.
        ViewClicks.of(findViewById<ImageView>(ViewIds.community_list_release))
            .click {
                startActivity(
                    CommunityReleaseActivity.newIntent(
                        this,
                        2,
                        null,
                        0
                    )
                )
            }
        ViewClicks.of(findViewById<ImageView>(ViewIds.community_list_search))
            .click {
                startActivity(
                    CommunitySearchActivity.createIntent(
                        this
                    )
                )
            }
        findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).setOnRefreshListener { refreshLayout: RefreshLayout? ->
            page = 1
            loadPosts()
        }
        findViewById<SmartRefreshLayout>(ViewIds.community_list_refresh).setOnLoadMoreListener { refreshLayout: RefreshLayout? ->
            page += 1
            loadPosts()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            clickedPosition = position
            startActivityForResult(
                CommunityDetailActivity.createIntent(
                    this,
                    communityList!![position].id
                ), 101
            )
        }
        findViewById<TabLayout>(ViewIds.community_release_tab_root).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A tab change starts the new tab at page 1; tab!! throws if the callback passes
                // null.
                tabIndex = tab!!.position
                page = 1
                vm.loadPostList(this@CommunityListActivity, tabIndex, page)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
        })

        // Both toggles update communityList locally right after sending the request, without
        // waiting for its result.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.community_item_list_like -> {
                    // With like 1 and likeNum 5, the request sends 1 and the row becomes like 2
                    // with likeNum 6; with any other like value, say 2 and likeNum 6, it sends 2
                    // and the row becomes like 1 with likeNum 5.
                    val like = communityList!![position].like == 1
                    vm.likePost(
                        this@CommunityListActivity,
                        communityList!![position].id, if (like) 1 else 2
                    )
                    communityList!![position].like = if (like) 2 else 1
                    communityList!![position].likeNum =
                        communityList!![position].likeNum + if (like) 1 else -1

                    adapter.notifyDataSetChanged()
                }
                R.id.community_item_list_follow_iv -> {
                    // With follow 2 the request sends type 1 and every post by that user gets
                    // follow 3; with any other value it sends type 2 and they get follow 2.
                    val follow = communityList!![position].follow == 2
                    var type = 0
                    var fol = 0
                    if (follow) {
                        type = 1
                        fol = 3
                    } else {
                        type = 2
                        fol = 2
                    }
                    vm.followUser(
                        this@CommunityListActivity, type, communityList!![position].userId
                    )
                    // Every post by the same userId is updated, not just the tapped one.
                    for (i in communityList!!.indices) {
                        if (communityList!![i].userId == communityList!![position].userId) {
                            communityList!![i].follow = fol
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                R.id.community_item_list_user_name, R.id.community_item_list_phone -> {
                    // Opens the configured community post page with the post's userId appended as
                    // a query parameter.
                    val webUrl: String? =
                        CommonConfig.apiUrlConfig?.config?.weburl?.community_post_url
                    startActivity(
                        WebFullActivity.createUrlIntent(
                            this@CommunityListActivity,
                            "$webUrl?userId=" + communityList!![position].userId
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Builds a plain intent with no extras; the screen needs no input to start.
         */
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, CommunityListActivity::class.java)
            return intent
        }
    }
}
