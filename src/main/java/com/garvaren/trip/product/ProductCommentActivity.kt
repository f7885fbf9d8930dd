/*
 * Shows the comments for either a product or a leader, chosen by the type extra, and pages through
 * them with a load-more list. initView reads the extras, gets ProductViewModel and asks for page
 * 1. initData observes the view model, so each result goes to onCommentsLoaded and each message
 * goes to onCommentsLoadError. The first result also fills the tag list, sort entries and type
 * tabs. Later sort or tab picks reset page to 1 and call loadComments again with the chosen sort
 * and tag. The page counter, the chosen sort and type, and the merged commentBean are shared state
 * that the handlers read and change.
 */
package com.garvaren.trip.product

import app.product.adapter.CommentScoreAdapter
import app.product.adapter.CommentSortAdapter
import app.product.adapter.CommentTagAdapter
import app.product.adapter.ProductCommentAdapter
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.chat.UserSession
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.login.LoginActivity
import com.garvaren.trip.my.ReportActivity
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.LeaderBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.core.ViewClicks
import resource.ViewIds
import app.tabs.ShapeTabIndicator
import app.tabs.TabIndicator
import ui.tabstyle.TabTextStyler
import app.core.DensityUtil as DensityUtils
import product.viewmodel.ProductViewModel

/**
 * 产品评论页面
 */
class ProductCommentActivity : ChatBaseActivity() {

    // ===== ViewModel =====
    lateinit var viewModel: ProductViewModel
    // ===== 适配器 =====
    val commentAdapter = ProductCommentAdapter()
    /**
     * Gets commentBean.tagList once, on the first result only.
     */
    val tagAdapter = CommentTagAdapter()
    /**
     * Shows sortList, and the click handler below keeps its select flags in step with it.
     */
    val sortAdapter = CommentSortAdapter()
    /**
     * One instance is reused by every popup that showSortPopup builds, and it is refilled with
     * scoreItem each time.
     */
    val scoreAdapter = CommentScoreAdapter()

    // ===== 数据 =====
    var commentBean = ProductCommentBean()
    /**
     * Set from the first result's sort list. The click handler clears the first selected entry
     * before it marks the clicked one, then reads that entry's type.
     */
    var sortList: ArrayList<ProductCommentBean.CommentTypeBean>? = arrayListOf()
    /**
     * Tab positions index into this list because the tabs are added in its order on the first
     * load.
     */
    var commentTypeList: ArrayList<ProductCommentBean.CommentTypeBean>? = arrayListOf()

    // ===== 传入参数 =====
    private var product: ProductBean = ProductBean()
    /**
     * Read from the intent only when pageType is 2; product is read only when it is 1.
     */
    private var leader: LeaderBean = LeaderBean()

    // ===== 状态 =====
    private var page = 1
    /**
     * Null until a sort entry is clicked, and passed as the sort argument on every load.
     */
    private var sortType: String? = null
    /**
     * Null until a tab is selected, and passed as the tag argument on every load.
     */
    private var commentType: String? = null
    /**
     * True until the first result is handled, so the tags, sort entries and tabs are built only
     * once.
     */
    private var firstLoad = true
    /**
     * Any value other than 1 or 2 reads no bean, and loadComments then requests nothing.
     */
    private var pageType = 1 // 1=产品评论, 2=领队评论

    // ===== 弹出窗口 =====
    private var sortPopup: PopupWindow? = null

    override fun getLayoutId() = R.layout.activity_product_comment

    /**
     * Every request made by loadComments answers through these two observers.
     */
    override fun initData() {
        viewModel.newComment.observe(this) { onCommentsLoaded(it) }
        viewModel.message.observe(this) { onCommentsLoadError(it) }
    }

    /**
     * Refreshes the header score and stars, then either replaces the list (page 1) or appends to
     * it (later pages), and settles the load-more state by comparing the result size against 50.
     */
    private fun onCommentsLoaded(result: ProductCommentBean?) {
        findViewById<LinearLayout>(ViewIds.product_comment_head).visibility =View.VISIBLE

        // Captured before commentBean is replaced, because on later pages the new result carries
        // only that page, and it is appended to this older list.
        val previousList = commentBean.list
        // A null result keeps the previous bean, so the score text and stars show the old values.
        if (result != null) {
            commentBean = result
        }
        findViewById<TextView>(ViewIds.product_comment_score).setText(commentBean.score)

        try {
            // A null score throws a NullPointerException and a non-numeric one throws a
            // NumberFormatException. Both are caught below, so the star images stay as they were.
            val scoreValue = commentBean.score!!.toDouble()
            // Whole scores fill that many stars with comment_star_1. A score between n and n+1
            // fills n stars, puts comment_star_2 on star n+1 and comment_star_0 on the rest. For
            // example, 3.5 skips == 3.0, matches < 4, and gives stars 1 to 3 star_1, star 4 star_2
            // and star 5 star_0.
            when {
                scoreValue == 0.0 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                // Values strictly between 0 and 1 land here, and so do negative values.
                scoreValue < 1 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_2)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue == 1.0 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue < 2 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_2)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue == 2.0 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_2)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue < 3 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_2)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue == 3.0 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_0)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue < 4 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_2)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue == 4.0 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_0)
                }

                scoreValue < 5 -> {
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_2)
                }

                else -> {
                    // Reached for 5.0 and any larger value, which fills all five stars.
                    findViewById<ImageView>(ViewIds.product_comment_star1).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star2).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star3).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star4).setImageResource(R.mipmap.comment_star_1)
                    findViewById<ImageView>(ViewIds.product_comment_star5).setImageResource(R.mipmap.comment_star_1)
                }
            }
        } catch (e: Exception) {
            // 忽略解析错误
        }

        if (page == 1) {
            // This takes the list from the new result, not from the older bean. A null result
            // therefore gives a null list and shows the empty view.
            commentBean.list = result?.list
            findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).finishRefresh()

            if (commentBean.list.isNullOrEmpty()) {
                commentAdapter.setEmptyView(R.layout.view_empty, findViewById(ViewIds.product_comment_rv))
            } else {
                // Clears a no-more-data flag left from an earlier sort or tab before this page
                // decides it again.
                findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).setNoMoreData(false)
                // 如果数据量小于pageSize，显示没有更多数据的提示
                if (((result?.list?.size ?: 0) < 50)) {
                    // For example, a first page of 30 items is below 50, so load-more is closed
                    // straight away.
                    findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).finishLoadMoreWithNoMoreData()
                }
                // 回到列表最顶端
                findViewById<RecyclerView>(ViewIds.product_comment_rv).scrollToPosition(0)
            }
        } else {
            // A later page: an empty or null result means the end has been reached.
            if (result?.list.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).finishLoadMoreWithNoMoreData()
            } else {
                // A full page of 50 or more leaves load-more open; a shorter page closes it.
                if (result?.list?.size!! >= 50) {
                    findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).finishLoadMore()
                } else {
                    findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).finishLoadMoreWithNoMoreData()
                }
                // If previousList is null, the ?. call skips the append and the list becomes null.
                previousList?.addAll(result?.list!!)
                commentBean.list = previousList
            }
        }

        // The adapter gets the whole merged list on every result.
        commentAdapter.setData(commentBean.list)

        if (firstLoad) {
            // 设置标签
            tagAdapter.setData(commentBean.tagList)

            // 默认选中第一个排序
            try {
                // Marks the first sort entry as selected. A null or empty sort list throws here,
                // and the error is caught.
                commentBean.sort!!.get(0).select = true
            } catch (e: Exception) {
                // 忽略错误
            }
            this.sortList = commentBean.sort
            sortAdapter.setData(sortList)

            // 设置评论类型标签
            commentTypeList = commentBean.commentType
            // One tab per comment type, in list order, which is what lets onTabSelected use
            // tab.position as an index into commentTypeList.
            commentTypeList!!.forEach { type ->
                findViewById<TabLayout>(ViewIds.product_comment_tablayout).addTab(
                    findViewById<TabLayout>(ViewIds.product_comment_tablayout).newTab().setText(type.name)
                )
            }
        }

        firstLoad = false
    }

    /**
     * A failure on page 1 changes nothing here. A failure on a later page ends the load-more
     * spinner as failed and steps page back, so the next load-more asks for the same page. For
     * example, page 3 fails, page becomes 2, and the next load-more asks for 3 again.
     */
    private fun onCommentsLoadError(msg: String?) {
        if (page > 1) {
            findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).finishLoadMore(false)
            page--
        }
    }

    override fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()

        // 获取传入参数
        pageType = intent.getIntExtra(TYPE_KEY, 1)
        // The cast needs the extra that matches the type, so a product intent must carry type 1
        // and a leader intent type 2.
        if (pageType == 1) {
            product = intent.getSerializableExtra(PRODUCT_KEY) as ProductBean
        } else if (pageType == 2) {
            leader = intent.getSerializableExtra(LEADER_KEY) as LeaderBean
        }

        // Must be assigned before loadComments, which calls into it.
        viewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        // Requests page 1 with a null sort and tag, because nothing has been chosen yet.
        loadComments()

        // 设置评论适配器
        findViewById<RecyclerView>(ViewIds.product_comment_rv).setAdapter(commentAdapter)
        // 设置标签适配器
        findViewById<RecyclerView>(ViewIds.product_comment_tag_rv).setAdapter(tagAdapter)

        // Lays the sort entries out in one horizontal row.
        findViewById<RecyclerView>(ViewIds.product_comment_sort_rv).setLayoutManager(
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        )
        findViewById<RecyclerView>(ViewIds.product_comment_sort_rv).setAdapter(sortAdapter)

        // 设置Tab指示器
        val indicatorTabLayout = findViewById<TabLayout>(ViewIds.product_comment_tablayout)
        // Built through a no-argument reflective constructor, attached to the tab layout, then
        // sized to 15dp by 2dp.
        val indicator = ShapeTabIndicator::class.java.newInstance() as TabIndicator
        indicator.attach(indicatorTabLayout)
        (indicator as ShapeTabIndicator)
            .withIndicatorWidth(DensityUtils.dpToPx(15))
            .withIndicatorHeight(DensityUtils.dpToPx(2))
            .apply()

        // 设置Tab文字样式
        val textTabLayout = findViewById<TabLayout>(ViewIds.product_comment_tablayout)
        // Also built reflectively, and bound to the same tab layout so that only the selected
        // tab's text is bold.
        val textStyler = TabTextStyler::class.java.newInstance()
        textStyler.bind(textTabLayout)
        textStyler
            .setUnselectedBold(false)
            .setSelectedBold(true)
            .applyStyles()

        // Pull-to-refresh is off, so reloads of page 1 come only from sort or tab changes, while
        // load-more drives the later pages.
        findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).setEnableAutoLoadMore(true)
    }

    override fun setListener() {
        // Shows the up arrow while the popup is open; the popup's dismiss listener puts the down
        // arrow back.
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.product_comment_arrow)).onClick {
            findViewById<ImageView>(ViewIds.product_comment_arrow).setImageResource(R.mipmap.comment_up)
            showSortPopup()
        }

        // Raises page before the request. If the request fails, onCommentsLoadError lowers it
        // again.
        findViewById<SmartRefreshLayout>(ViewIds.product_comment_refresh).setOnLoadMoreListener { refreshLayout ->
            page += 1
            loadComments()
        }

        // Only the report view inside a comment item reacts; clicks on other child views are
        // ignored.
        commentAdapter.setOnItemChildClick { adapter, view, position ->
            if (view.id == R.id.product_comment_item_report) {
                // A user who is not logged in goes to the login screen instead of the report
                // screen.
                if (!UserSession.getInstance().isLoggedIn) {
                    val intent = LoginActivity.createIntent(this)
                    startActivity(intent)
                } else {
                    val intent =
                        if (commentBean.list?.get(position)?.id != null) ReportActivity.createIntent(
                            this, pageType, commentBean.list?.get(position)?.id!!
                        ) else null
                    // No screen opens when the clicked comment has no id.
                    if (intent != null) startActivity(intent)
                }
            }
        }

        // Clicking the entry that is already selected does nothing, so no duplicate reload is
        // sent.
        sortAdapter.setOnItemClick { adapter, view, position ->
            val sort = sortList!![position]
            if (!sort.select) {
                // Stops at the first selected entry, which keeps a single selected entry when only
                // one was set before.
                for (i in 0..sortList!!.size - 1) {
                    if (sortList!![i].select) {
                        sortList!![i].select = false
                        break
                    }
                }
                sortList!![position].select = true
                sortAdapter.notifyDataSetChanged()
                // Takes the new entry's type as the sort argument and resets page to 1, so the
                // list is reloaded from the start.
                sortType = sortList!![position].type
                page = 1
                loadComments()
            }
        }

        findViewById<TabLayout>(ViewIds.product_comment_tablayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                page = 1
                // A null tab clears the type filter; otherwise the filter is the type at the tab's
                // position.
                commentType = if (tab != null) commentTypeList?.get(tab.position)?.type else null
                loadComments()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Sends the current page, sort and tag to addComment with the product id for pageType 1, or to
     * submitComment with the leader's id and type for pageType 2.
     */
    private fun loadComments() {
        if (pageType == 1) {
            viewModel.addComment(
                tripId = product.id,
                page = page,
                sort = sortType,
                tag = commentType,
                this
            )
        } else if (pageType == 2) {
            viewModel.submitComment(
                guideId = leader.id,
                supplier = leader.type,
                page = page,
                sort = sortType,
                tag = commentType,
                this
            )
        }
    }

    /**
     * Builds a fresh popup on each call and stores it in sortPopup, so the background click and
     * dismiss handlers act on the latest one.
     */
    private fun showSortPopup() {
        // 加载弹出窗布局
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_comment, null)

        // 创建PopupWindow实例
        sortPopup = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false // focusable
        ).apply {
            // The popup is not focusable, but touches outside it still dismiss it.
            isOutsideTouchable = true
        }

        // 设置列表适配器
        val pop_rv = contentView.findViewById<RecyclerView>(R.id.pop_rv)
        val pop_bg = contentView.findViewById<View>(R.id.pop_bg)
        val pop_comment_per = contentView.findViewById<TextView>(R.id.pop_comment_per)
        pop_rv.adapter = scoreAdapter
        // Fills the popup from the bean currently held, so it shows the data of the last result
        // received.
        pop_comment_per.setText(commentBean.satisfaction)
        scoreAdapter.setData(commentBean.scoreItem)

        // 设置背景点击监听
        ViewClicks.clicks(pop_bg).onClick {
            // The dim background inside the popup also closes it.
            if (sortPopup?.isShowing == true) {
                sortPopup?.dismiss()
            }
        }

        // 显示弹出窗
        sortPopup?.showAsDropDown(findViewById<LinearLayout>(ViewIds.product_comment_bar))

        // Runs for every dismissal, whether from an outside touch or a background click.
        sortPopup?.setOnDismissListener {

            findViewById<ImageView>(ViewIds.product_comment_arrow).setImageResource(R.mipmap.comment_down)
        }
    }

    /**
     * Holds the extra keys that initView reads back, plus builders for both kinds of page.
     */
    companion object {
        const val PRODUCT_KEY = "product"
        const val TYPE_KEY = "type"
        const val LEADER_KEY = "LeaderBean"

        /**
         * Pair type 1 with a ProductBean, since initView reads PRODUCT_KEY only when the type is
         * 1.
         */
        fun createIntent(context: Context, type: Int, bean: ProductBean): Intent {
            return Intent(context, ProductCommentActivity::class.java).apply {
                putExtra(TYPE_KEY, type)
                putExtra(PRODUCT_KEY, bean)
            }
        }

        /**
         * Pair type 2 with a LeaderBean, since initView reads LEADER_KEY only when the type is 2.
         */
        fun createLeaderIntent(context: Context, type: Int, bean: LeaderBean): Intent {
            return Intent(context, ProductCommentActivity::class.java).apply {
                putExtra(TYPE_KEY, type)
                putExtra(LEADER_KEY, bean)
            }
        }
    }
}
