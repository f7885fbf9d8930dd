/*
 * Lets the user pick leaders (serviceType 2) or, for any other type, photographers from a paged
 * list, then returns the picks to the caller as an activity result. createIntent packs the start
 * date, pid, type, a preloaded list, the earlier selection and the sort options, and initView
 * reads them back and creates the three ViewModels. initData shows the preloaded list and observes
 * ReserveViewModel, so initView must run first because vm is lateinit. Load-more and sort changes
 * call loadOnlyCarList, and onLeadersLoaded replaces or appends the list and then re-applies
 * checked flags from leaderBeansSelect and filteredBeans. Confirming merges these flags into
 * leaderBeansSelect and drops unchecked entries, and tapping a photo opens a detail popup filled
 * by the other two ViewModels.
 */
package com.garvaren.trip.reserve

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.DensityUtil
import app.core.ViewClicks
import app.format.loadCircle
import app.leader.adapter.LeaderLevelAdapter
import app.listitems.CommentAdapter
import app.listitems.LeaderScoreAdapter
import app.listitems.ReservePhotoAdapter
import app.listitems.SortAdapter
import app.resource.ViewIds
import app.calvotor.CalvoTorViewModel
import toast.ToastUtil
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.LeaderBean
import com.evladex.framework.remote.response.OnlyCarDataBean
import com.evladex.framework.remote.response.ProductSortBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import product.viewmodel.ProductViewModel
import reserve.ReserveViewModel

class SelectLeaderActivity : ChatBaseActivity() {
    /**
     * Read from the intent with 2 as the default and passed unchanged to every loadOnlyCarList
     * call; any value other than 2 switches the empty-selection prompt to the photographer text.
     */
    var serviceType = 2 //2.代表领队

    //分页数
    var page = 1

    //领队
    var leaderBeans: ArrayList<OnlyCarDataBean>? = arrayListOf()

    //选中的领队
    var leaderBeansSelect: ArrayList<OnlyCarDataBean>? = arrayListOf()
    /**
     * Scratch list used only by onConfirmClicked to rebuild leaderBeansSelect with checked entries
     * only.
     */
    private var selectedBackup: ArrayList<OnlyCarDataBean>? = arrayListOf()

    //筛选
    private var filteredBeans: ArrayList<OnlyCarDataBean>? = arrayListOf()
    /**
     * Shows leaderBeans; its child clicks toggle selection or open the detail popup.
     */
    var leaderAdapter = ReservePhotoAdapter()

    var tagList: ArrayList<String> = arrayListOf()

    //详情等级
    private var levelAdapter = LeaderLevelAdapter()
    /**
     * Holds 0 until levelSort, one entry per level icon; levelSort 3 gives [0, 1, 2].
     */
    var levelPositions: ArrayList<Int> = arrayListOf()

    //详情评论适配器
    var commentAdapter = CommentAdapter()

    //详情评论分类
    var scoreAdapter = LeaderScoreAdapter()

    //排序适配器
    var sortAdapter = SortAdapter()

    //排序数据
    var sortItems: ArrayList<ProductSortBean>? = arrayListOf()

    //排序类型
    private var sortType: String? = null

    //布局
    override fun getLayoutId(): Int = R.layout.activity_select_leader

    //开始日期
    private var startDate = ""

    //pid
    private var pid = ""
    /**
     * Shows the list passed in the intent before any request is made; later pages and re-sorted
     * lists arrive through the two observers.
     */
    override fun initData() {
        if (leaderBeans == null || leaderBeans!!.isEmpty()) {
            leaderAdapter.setEmptyView(R.layout.view_empty_index, findViewById<RecyclerView>(ViewIds.leaderList))
        } else {
            // Flags are applied before setNewData so the first render already shows the earlier
            // picks.
            markSelectedLeaders()
            leaderAdapter.setNewData(leaderBeans)
        }

        //错误监听
        vm.errorMessage.observe(this) {
            // A failed request only rolls back paging; the list on screen is kept.
            onLoadMoreFailed(it)
        }

        vm.onlyCarDataList.observe(this) {
            onLeadersLoaded(it)
        }
    }

    /**
     * Assigns the lateinit ViewModels that initData, setListener and the popups use, then reads
     * every extra written by createIntent.
     */
    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
        vm = ViewModelProvider(this)[ReserveViewModel::class.java]
        leaderViewModel = ViewModelProvider(this)[CalvoTorViewModel::class.java]
        productViewModel = ViewModelProvider(this)[ProductViewModel::class.java]

        serviceType = intent.getIntExtra(TYPE_KEY, 2)
        startDate = intent.getStringExtra(START_DATE_KEY).toString()
        pid = intent.getStringExtra(PID_KEY).toString()

        //排序数据
        sortItems = intent.getSerializableExtra(SORT_TYPE_KEY) as ArrayList<ProductSortBean>?

        leaderBeans = intent.getSerializableExtra(ONLY_CAR_DATA_BEANS_KEY) as ArrayList<OnlyCarDataBean>?

        //选中的车/领队
        leaderBeansSelect = intent.getSerializableExtra(LEADER_BEANS_SELECT_KEY) as ArrayList<OnlyCarDataBean>?

        //刷新、加载
        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setEnableRefresh(false)
        // Pull-to-refresh is off because page 1 comes from the intent or from a sort change; only
        // load-more asks for further pages.
        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setEnableLoadMore(true)

        //领队列表
        findViewById<RecyclerView>(ViewIds.leaderList).adapter = leaderAdapter
    }

    /**
     * Back closes the detail popup first; the sort popup is not held in popupWindow, so back
     * finishes the screen even while it is open.
     */
    override fun onBackPressed() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            return
        }
        super.onBackPressed()
    }

    @SuppressLint("CheckResult")
    override fun setListener() {
        // 关闭页面
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.backButton)).subscribe {
            onBackClicked(it)
        }

        //排序
        ViewClicks.clicks(findViewById<TextView>(ViewIds.sortText)).subscribe {
            onSortClick(it)
        }

        //下一步
        ViewClicks.clicks(findViewById<TextView>(ViewIds.nextButton)).subscribe {
            onConfirmClicked(it)
        }

        //点击领队事件
        leaderAdapter.setOnItemChildClickListener { adapter, v, position ->
            onItemChildClick(v, position)
        }

        //加载更多
        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setOnLoadMoreListener { refreshLayout ->
            onLoadMore(refreshLayout)
        }
    }

    lateinit var vm: ReserveViewModel

    /**
     * 加载失败
     * @param it String?
     */
    private fun onLoadMoreFailed(it: String?) {
        // onLoadMore bumps page before requesting, so a failure undoes it; page 3 failing drops
        // page to 2 and the next load-more asks for 3 again. A failed page-1 reload after a sort
        // leaves page unchanged.
        if (page > 1) {
            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore(false)
            page--
        }
    }

    /**
     * 加载完毕
     * @param it ArrayList<OnlyCarDataBean>?
     */
    private fun onLeadersLoaded(it: ArrayList<OnlyCarDataBean>?) {
        // Page 1 means a fresh list after a sort change, so it replaces leaderBeans; later pages
        // are appended.
        if (page == 1) {
            leaderBeans = it
            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()

            // On a null or empty first page the empty view is set and no flags are marked.
            if (leaderBeans.isNullOrEmpty()) {
                leaderAdapter.setEmptyView(
                    R.layout.view_empty_index, findViewById<RecyclerView>(ViewIds.leaderList)
                )
            } else {
                markSelectedLeaders()
                //标记筛选选中的
                markFilteredLeaders()
            }
        } else {
            // An empty later page means the end of the data, so load-more is closed for good.
            if (it.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
                // New items arrive unchecked, so both mark passes run again over the whole list.
                leaderBeans?.addAll(it)

                markSelectedLeaders()
                //标记筛选选中的
                markFilteredLeaders()
            }
        }

        // Runs in every branch, so the adapter always reflects the current leaderBeans, even when
        // it is null.
        leaderAdapter.setNewData(leaderBeans)
    }

    /**
     * 标记选择的
     */
    private fun markSelectedLeaders() {
        // Only sets flags to true, matching entries by waiterId; it never clears a flag, so
        // unchecking is handled by onItemChildClick and onConfirmClicked.
        if (leaderBeansSelect.isNullOrEmpty()) {
            return
        }

        for (leaderBean in leaderBeansSelect!!) {
            if (leaderBean.checked) {
                for (index in leaderBeans!!.indices) {
                    if (leaderBean.waiterId == leaderBeans!![index].waiterId) {
                        leaderBeans!![index].checked = true
                    }
                }

            }
        }
    }

    /**
     * 标记筛选选中的
     */
    private fun markFilteredLeaders() {
        // filteredBeans is the snapshot of checked entries taken when the sort changed, so picks
        // made on the old ordering stay checked in the reloaded list.
        for (i in leaderBeans!!.indices) {
            for (g in filteredBeans!!) {
                if (g.waiterId == leaderBeans!![i].waiterId && g.checked) {
                    leaderBeans?.get(i)?.checked = true
                }
            }
        }
    }

    /**
     * 点击返回键
     */
    private fun onBackClicked(it: View?) {
        finish()
    }

    /**
     * 排序按钮点击事件
     */
    private fun onSortClick(it: View?) {
        showSortPopup()
    }

    /**
     * 确认按钮点击事件
     */
    private fun onConfirmClicked(it: View?) {
        // hasError becomes true when at least one loaded entry is checked; with none checked the
        // type-specific prompt is shown and the screen stays open.
        var hasError = false
        for (a in leaderBeans.orEmpty()) {
            if (a.checked) {
                hasError = true
            }
        }
        if (!hasError) {
            if (serviceType == 2) {
                ToastUtil.show("请选择领队")
            } else {
                ToastUtil.show("请选择摄影")
            }
            return
        }

        // Each loaded entry whose waiterId is already in leaderBeansSelect copies its checked
        // state there; checked entries not yet present are appended. Selected entries missing from
        // the loaded list keep their own state.
        for (byCar in leaderBeans!!) {
            var isFlag = false
            for (index in leaderBeansSelect!!.indices) {
                if (byCar.waiterId == leaderBeansSelect!![index].waiterId) {
                    isFlag = true
                    leaderBeansSelect!![index].checked = byCar.checked
                }
            }

            if (!isFlag && byCar.checked) {
                leaderBeansSelect?.add(byCar)
            }

            if (byCar.checked) {
            }
        }
        // The selection is copied to the backup and rebuilt from it with only checked entries.
        // Example: [A checked, B checked], user unchecks B and checks C, merge gives [A, B
        // unchecked, C], and the result is [A, C].
        selectedBackup?.clear()
        leaderBeansSelect?.let { selectedBackup?.addAll(it) }
        leaderBeansSelect?.clear()
        //去除没选中的
        for (index in selectedBackup!!.indices) {
            if (selectedBackup!![index].checked) {
                leaderBeansSelect?.add(selectedBackup!![index])
            }
        }
        val intent = Intent()
        // The caller reads the filtered selection under the key "data".
        intent.putExtra("data", leaderBeansSelect)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 点击领队事件
     */
    private fun onItemChildClick(v: View, position: Int) {
        when (v.id) {
            R.id.reserve_item_photo_cb -> {
                // The loaded list is toggled and a matching passed-in entry follows it; new picks
                // join leaderBeansSelect when the selection is confirmed.
                leaderBeans!![position].checked = !leaderBeans!![position].checked
                leaderBeansSelect?.filter { it.waiterId == leaderBeans!![position].waiterId }
                    ?.forEach { it.checked = leaderBeans!![position].checked }
                // Only the tapped row is rebound, so the rest of the list keeps its scroll state.
                leaderAdapter.notifyItemChanged(position)
            }

            R.id.reserve_item_photo_iv -> {
                val leaderBean = leaderBeans!![position]
                // Opens the detail popup for the tapped entry; its contents load asynchronously.
                showLeaderDetailPopup(leaderBean)

            }
        }
    }

    /**
     * 加载更多
     * @param refreshLayout RefreshLayout
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is raised before the request so onLeadersLoaded takes the append path;
        // onLoadMoreFailed rolls it back on error.
        page++
        vm.loadOnlyCarList(this, pid, startDate, serviceType, null, sortType, page, false)
    }

    /**
     * Holds only the leader detail popup, which onBackPressed and onPopupCloseClicked dismiss.
     */
    var popupWindow: PopupWindow? = null

    /**
     * 排序事件
     */
    private fun onSortItemClicked(popupWindowSort: PopupWindow, position: Int) {
        // Tapping the option that is already checked does nothing and leaves the popup open;
        // otherwise exactly one option ends up checked.
        if (!sortItems?.get(position)?.checked!!) {
            for (i in sortItems!!.indices) {
                sortItems!![i].checked = false
            }
            sortItems!![position].checked = true
            sortAdapter.notifyDataSetChanged()

            popupWindowSort.dismiss()
            findViewById<TextView>(ViewIds.sortText).text = sortItems!![position].name

            //重置筛选数据
            filteredBeans?.clear()
            // filteredBeans was just cleared, so the inner loop only matches entries added earlier
            // in this same pass, that is, a repeated waiterId, which gets the later entry's flag.
            for (index in leaderBeans!!.indices) {
                var isFlag = false
                for (index2 in filteredBeans!!.indices) {
                    if (leaderBeans!![index].waiterId == filteredBeans!![index2].waiterId) {
                        isFlag = true
                        filteredBeans!![index2].checked = leaderBeans!![index].checked
                    }
                }
                if (!isFlag && leaderBeans!![index].checked) {
                    filteredBeans?.add(leaderBeans!![index])
                }
            }
            // 合并到选中的领队
            for (g in filteredBeans!!) {
                // The snapshot is folded into leaderBeansSelect so picks survive the page-1
                // replacement and are still present at confirm time.
                val same = leaderBeansSelect?.filter { it.waiterId == g.waiterId }
                if (same.isNullOrEmpty()) {
                    leaderBeansSelect?.add(g)
                } else {
                    same.forEach { it.checked = g.checked }
                }
            }

            // Resetting page to 1 makes onLeadersLoaded replace the list rather than append to it.
            page = 1
            // The chosen type is kept so later load-more requests use the same order.
            sortType = sortItems!![position].type
            vm.loadOnlyCarList(
                this, pid, startDate, serviceType, null, sortType, page
            )
        }
    }


    lateinit var leaderViewModel: CalvoTorViewModel
    lateinit var productViewModel: ProductViewModel

    /**
     * 排序弹窗
     */
    private fun showSortPopup() {
        // A new popup is built on every tap with a fixed 106dp width, but it shares sortAdapter
        // and sortItems, so the checked option persists between openings.
        val inflate = LayoutInflater.from(this).inflate(R.layout.pop_select_sort, null)
        val popupWindowSort = PopupWindow(
            inflate, DensityUtil.dpConverter.dp2px(this, 106f), ViewGroup.LayoutParams.WRAP_CONTENT, false
        )
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.pop_select_sort_rv)
        recyclerView.adapter = sortAdapter

        sortAdapter.setNewData(sortItems)

        popupWindowSort.isOutsideTouchable = true
        // The negative y offset of 32dp moves the popup up over the sort label.
        popupWindowSort.showAsDropDown(
            findViewById<TextView>(ViewIds.sortText),
            0,
            -DensityUtil.dpConverter.dp2px(this, 32f)
        )

        // The listener is replaced on every show so it dismisses the popup instance just created.
        sortAdapter.setOnItemClickListener { adapter, view, position ->
            onSortItemClicked(popupWindowSort, position)
        }
    }

    /**
     * 显示领队详情弹窗
     * @param leaderBean OnlyCarDataBean
     */
    private fun showLeaderDetailPopup(leaderBean: OnlyCarDataBean) {
        // Height is screen height minus 200dp; a 2000px screen at density 3 gives 2000 - 600 =
        // 1400px.
        val inflate = LayoutInflater.from(this).inflate(R.layout.pop_show_waiter, null)
        popupWindow = PopupWindow(
            inflate,
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dpConverter.screenHeight(this) - DensityUtil.dpConverter.dp2px(this, 200f),
            false
        )
        // Outside touches do not close this popup; the close icon or back does.
        popupWindow?.isOutsideTouchable = false

        val userIv = inflate.findViewById<ImageView>(R.id.leader_detail_user_iv)
        val userName = inflate.findViewById<TextView>(R.id.leader_detail_user_name)
        val userLevel = inflate.findViewById<TextView>(R.id.leader_detail_user_level)
        val userGender = inflate.findViewById<TextView>(R.id.leader_detail_user_gender)
        val userAge = inflate.findViewById<TextView>(R.id.leader_detail_user_age)
        val userWorkYear = inflate.findViewById<TextView>(R.id.leader_detail_user_work_year)
        val userLevelRv = inflate.findViewById<RecyclerView>(R.id.leader_detail_user_level_rv)

        val userCommentScore = inflate.findViewById<RecyclerView>(R.id.leader_detail_user_comment_score_rv)

        val product_comment_root = inflate.findViewById<LinearLayout>(R.id.pop_waiter_comment_root)
        val product_comment_rv = inflate.findViewById<RecyclerView>(R.id.product_comment_rv)


        //领队头像
        leaderBean.lifeImage?.let { userIv.loadCircle(it) }

        //领队名字
        userName.text = leaderBean.userName

        //领队等级
        userLevel.text = leaderBean.level

        //设置领队详情
        leaderViewModel.leader.removeObservers(this)
        // removeObservers drops the listener left by an earlier popup, which points at old views.
        // LiveData replays its current value to a new observer, so the identity check skips the
        // previous leader's data until loadLeader delivers a new object.
        val staleLeader = leaderViewModel.leader.value
        leaderViewModel.leader.observe(this) {
            if (it !== staleLeader) {
                setLeaderDetail(userGender, userAge, userWorkYear, userLevelRv, it)
            }
        }

        //评论
        productViewModel.newComment.removeObservers(this)
        // Same guard for comments, so an earlier leader's comments are not shown in this popup.
        val staleComment = productViewModel.newComment.value
        productViewModel.newComment.observe(this) {
            if (it !== staleComment) {
                setCommentData(product_comment_rv, product_comment_root, userCommentScore, it)
            }
        }


        // 关闭弹窗
        val close = inflate.findViewById<ImageView>(R.id.pop_select_date_close)
        close.setOnClickListener {
            onPopupCloseClicked(it)
        }

        popupWindow?.animationStyle = R.style.Popupwindow

        //请求接口
        leaderBean.waiterId?.let { leaderViewModel.loadLeader(this, leaderBean.type, it) }

        //选择领队评论
        leaderBean.waiterId?.let { productViewModel.submitComment(it, leaderBean.type, 1, null, null, this) }

        // Requests are already in flight, so the popup opens at the bottom with only the avatar,
        // name and level until the observers fill the rest.
        popupWindow?.showAtLocation(inflate, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 设置领队详情
     * @param userGender TextView
     * @param userAge TextView
     * @param userWorkYear TextView
     * @param userLevelRv RecyclerView
     * @param it LeaderBean
     */
    private fun setLeaderDetail(
        userGender: TextView,
        userAge: TextView,
        userWorkYear: TextView,
        userLevelRv: RecyclerView,
        it: LeaderBean
    ) {
        //性别
        userGender.text = it.gender

        //年龄
        userAge.text = it.age

        //年限
        userWorkYear.text = it.workYear

        //级别
        levelPositions.clear()
        // If levelSort is null, the !! throws and the catch leaves levelPositions empty, so no
        // level icons are shown.
        try {
            for (index in 0 until it.levelSort!!) {
                levelPositions.add(index)
            }
        } catch (e: Exception) {

        }

        // Layout manager and adapter are set on each call because every popup inflates a new
        // RecyclerView.
        userLevelRv.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        userLevelRv.adapter = levelAdapter
        levelAdapter.setNewData(levelPositions)
    }

    /**
     * 设置评论
     * @param product_comment_rv RecyclerView
     * @param root LinearLayout
     * @param userCommentScore RecyclerView
     * @param it ProductCommentBean?
     */
    private fun setCommentData(
        product_comment_rv: RecyclerView,
        root: LinearLayout,
        userCommentScore: RecyclerView,
        it: ProductCommentBean?
    ) {
        // The comment section stays hidden unless the list has at least one entry.
        product_comment_rv.adapter = commentAdapter

        if (it != null) {
            if (it.list!!.size > 0) {
                root.visibility = View.VISIBLE
                commentAdapter.setNewData(it.list)
            }
        }

        //评论分类
        userCommentScore.layoutManager =
            GridLayoutManager(this, 3)
        userCommentScore.adapter = scoreAdapter
        // When the bean is null, scoreItem is null here too, and that value is passed to the
        // adapter.
        scoreAdapter.setNewData(it?.scoreItem)
    }

    /**
     * 关闭弹窗
     * @param view View
     */
    private fun onPopupCloseClicked(view: View) {
        popupWindow?.dismiss()
    }

    /**
     * Extra keys shared by createIntent and initView; both sides go through the same constants, so
     * they always match.
     */
    companion object {
        private val START_DATE_KEY = "StartDate"
        private val PID_KEY = "pid"

        fun getStartDateKey(): String? {
            return START_DATE_KEY
        }

        fun getPidKey(): String? {
            return PID_KEY
        }

        //类型
        private val TYPE_KEY = "type"

        fun getTypeKey(): String? {
            return TYPE_KEY
        }

        //车数据
        private val ONLY_CAR_DATA_BEANS_KEY = "onlyCarDataBeans"

        fun getOnlyCarDataBeansKey(): String? {
            return ONLY_CAR_DATA_BEANS_KEY
        }

        //领队数据
        private val LEADER_BEANS_SELECT_KEY = "leaderBeansSelect"

        fun getLeaderBeansSelectKey(): String? {
            return LEADER_BEANS_SELECT_KEY
        }

        //获取Intent
        fun createIntent(
            context: Context,
            StartDate: String,
            pid: String,
            type: Int,
            onlyCarDataBeans: ArrayList<OnlyCarDataBean>?,
            leaderBeansSelect: ArrayList<OnlyCarDataBean>?,
            sortItems: ArrayList<ProductSortBean>?
        ): Intent {
            // Both lists and the sort options travel as Serializable extras, and initView casts
            // them back to ArrayList.
            val intent = Intent(context, SelectLeaderActivity::class.java)
            intent.putExtra(getTypeKey(), type)
            intent.putExtra(getStartDateKey(), StartDate)
            intent.putExtra(getPidKey(), pid)
            intent.putExtra(getOnlyCarDataBeansKey(), onlyCarDataBeans)
            intent.putExtra(getLeaderBeansSelectKey(), leaderBeansSelect)
            intent.putExtra(getSortTypeKey(), sortItems)
            return intent
        }
        /**
         * Same as createIntent with identical arguments.
         */
        fun newIntent(context: Context, StartDate: String, pid: String, type: Int, onlyCarDataBeans: ArrayList<OnlyCarDataBean>?, leaderBeansSelect: ArrayList<OnlyCarDataBean>?, sortItems: ArrayList<ProductSortBean>?) = createIntent(context, StartDate, pid, type, onlyCarDataBeans, leaderBeansSelect, sortItems)

        //排序数据
        private val SORT_TYPE_KEY = "SortType"

        fun getSortTypeKey(): String? {
            return SORT_TYPE_KEY
        }

    }

}
