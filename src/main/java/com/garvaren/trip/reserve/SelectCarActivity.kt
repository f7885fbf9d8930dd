/*
 * Lets the user tick cars, leaders or photographers (chosen by the type extra) from a paged,
 * filterable list and hands the ticked entries back to the caller as an activity result.
 * createIntent packs the extras, initView reads them and binds the list adapter, initData shows
 * the passed-in rows and observes ReserveViewModel, and the day chips, sort popup and load-more
 * each call vm.loadOnlyCarList with the current pid, date, type, day id, sort type and page. Ticks
 * survive reloads through two shared lists: leaderBeansSelect holds entries the caller passed in,
 * and onlyCarDataBeans holds newly ticked rows that are not in it. initData uses vm, which
 * initView assigns, so initView has to run first.
 */
package com.garvaren.trip.reserve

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
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.LeaderBean
import com.evladex.framework.remote.response.OnlyCarDataBean
import com.evladex.framework.remote.response.ProductDayBean
import com.evladex.framework.remote.response.ProductSortBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.format.loadCircle
import app.calvotor.CalvoTorViewModel as LeaderViewModel
import app.leader.adapter.LeaderLevelAdapter
import app.listitems.CarTypeAdapter
import app.listitems.CommentAdapter
import app.listitems.DriverCarAdapter
import app.listitems.LeaderScoreAdapter
import app.listitems.SortAdapter
import product.viewmodel.ProductViewModel
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import reserve.ReserveViewModel
import resource.ViewIds
import toast.ToastUtil
import app.core.DensityUtil
import app.core.ViewClicks

/**
 * A tap on a row's photo opens a detail popup fed by two further view models.
 */
class SelectCarActivity : ChatBaseActivity() {
    /**
     * Stays null until a day chip is tapped, so the first loads go out with no day filter.
     */
    private var selectedDayId: String? = null

    /**
     * The getters expose these private extra names to other code that builds or reads the same
     * extras.
     */
    companion object {
        //type: 1 车辆, 2 领队, 其他 摄影
        private val keyType = "type"
        private val keyLeaderBeans = "leaderBeansSelect"
        private val keyStartDate = "StartDate"
        private val keyPid = "pid"
        private val keyOnlyCarData = "onlyCarDataBeans"
        private val keySortType = "SortType"
        private val keyCarTypes = "carTypes"
        fun getCarTypesKey(): String {
            return keyCarTypes
        }

        fun getOnlyCarDataKey(): String {
            return keyOnlyCarData
        }

        fun getLeaderBeansKey(): String {
            return keyLeaderBeans
        }

        fun getStartDateKey(): String {
            return keyStartDate
        }

        fun getPidKey(): String {
            return keyPid
        }

        fun getSortTypeKey(): String {
            return keySortType
        }

        fun getTypeKey(): String {
            return keyType
        }

        /**
         * The lists go in as Serializable extras, and a null list is stored as a null extra.
         * initView reads each one back with a nullable cast.
         */
        fun createIntent(
            context: Context,
            StartDate: String,
            pid: String,
            type: Int,
            onlyCarData: ArrayList<OnlyCarDataBean>?,
            leaderBeans: ArrayList<OnlyCarDataBean>?,
            sortType: ArrayList<ProductSortBean>?,
            carTypes: ArrayList<ProductDayBean>?
        ): Intent {
            val intent = Intent(context, SelectCarActivity::class.java)
            intent.putExtra(getTypeKey(), type)
            intent.putExtra(getStartDateKey(), StartDate)
            intent.putExtra(getPidKey(), pid)
            intent.putExtra(getOnlyCarDataKey(), onlyCarData)
            intent.putExtra(getLeaderBeansKey(), leaderBeans)
            intent.putExtra(getSortTypeKey(), sortType)
            intent.putExtra(getCarTypesKey(), carTypes)
            return intent
        }
    }

    /**
     * Falls back to 2, the leader case, when the intent carries no type.
     */
    private var type = 2
    lateinit var vm: ReserveViewModel
    lateinit var leaderViewModel : LeaderViewModel
    lateinit var productViewModel : ProductViewModel

    private var date: String = ""
    private var pid: String = ""
    open override fun getLayoutId(): Int {
        return R.layout.activity_select_car
    }

    open override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .init()
        vm = ViewModelProvider(this).get(ReserveViewModel::class.java)
        leaderViewModel = ViewModelProvider(this).get(LeaderViewModel::class.java)
        productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        // getStringExtra returns null for a missing key, and Kotlin's toString on null turns date
        // and pid into the text "null" rather than failing.
        type = intent.getIntExtra(keyType, 2)
        date = intent.getStringExtra(keyStartDate).toString()
        pid = intent.getStringExtra(keyPid).toString()
        // The sort extra may be absent, so this cast accepts null like the three casts below.
        sortList = intent.getSerializableExtra(keySortType) as ArrayList<ProductSortBean>?
        dayList = intent.getSerializableExtra(keyCarTypes) as ArrayList<ProductDayBean>?
        waiterList = intent.getSerializableExtra(keyOnlyCarData) as ArrayList<OnlyCarDataBean>?
        leaderBeansSelect = intent.getSerializableExtra(keyLeaderBeans) as ArrayList<OnlyCarDataBean>?
        //下拉
        findViewById<SmartRefreshLayout>(ViewIds.selectCarRefresh).setEnableRefresh(false)
        //上拉
        findViewById<SmartRefreshLayout>(ViewIds.selectCarRefresh).setEnableLoadMore(true)
        // The adapter is attached here, before any rows exist. initData fills it later.
        findViewById<RecyclerView>(ViewIds.selectCarRv).adapter = waiterAdapter
    }

    open override fun setListener() {
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.selectCarBack)).onClick {
            onBackClick(it)
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.selectCarSort)).onClick {
            showSortPopup()
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.selectCarConfirm)).onClick {
            onConfirmClick(it)
        }
        // Child clicks are used rather than row clicks, so only the tick box and the photo react.
        waiterAdapter.setOnItemChildClickListener { adapter, view, position -> onWaiterChildClick(adapter, view, position) }
        findViewById<SmartRefreshLayout>(ViewIds.selectCarRefresh).setOnLoadMoreListener {
            onLoadMore()
        }
    }

    /**
     * Filled in by initView from the carTypes extra. The default empty list is replaced there,
     * possibly by null.
     */
    private var dayList: ArrayList<ProductDayBean>? = ArrayList()
    private val dayAdapter = CarTypeAdapter()
    /**
     * The rows on screen. A page-1 result replaces the reference and later pages are appended to
     * it.
     */
    private var waiterList: ArrayList<OnlyCarDataBean>? = ArrayList()
    /**
     * Starts as the caller's earlier selection. The day and sort handlers add to it, and
     * onConfirmClick filters it down to the ticked entries before returning it.
     */
    private var leaderBeansSelect: ArrayList<OnlyCarDataBean>? = ArrayList()
    /**
     * Rows ticked on screen that are not in leaderBeansSelect. They are kept across a reload so
     * that the observer can tick the same waiterIds again.
     */
    private var onlyCarDataBeans: ArrayList<OnlyCarDataBean>? = ArrayList()
    private val waiterAdapter = DriverCarAdapter()
    /**
     * One-based page number. Day and sort changes reset it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private var pageIndex = 1
    private var stringList = ArrayList<String>()
    private var levelAdapter = LeaderLevelAdapter()
    private var levelList = ArrayList<Int>()
    private var commentAdapter = CommentAdapter()
    private var scoreAdapter = LeaderScoreAdapter()
    private var sortAdapter = SortAdapter()
    private var selectedSortType: String? = null
    private var sortList: ArrayList<ProductSortBean>? = ArrayList()
    /**
     * Scratch copy used only by onConfirmClick while it filters leaderBeansSelect.
     */
    private var allList: ArrayList<OnlyCarDataBean>? = ArrayList()

    open override fun initData() {
        // Before any network load, the list comes from the onlyCarData extra. Rows whose waiterId
        // matches a ticked passed-in entry start ticked.
        if (waiterList.isNullOrEmpty()) {
            waiterAdapter.setEmptyView(R.layout.view_empty_index, findViewById<RecyclerView>(ViewIds.selectCarRv))
        } else {
            if (!leaderBeansSelect.isNullOrEmpty()) {
                for (i in leaderBeansSelect!!) {
                    if (i.checked) {
                        for (j in waiterList!!.indices) {
                            if (i.waiterId == waiterList!![j].waiterId) {
                                waiterList!![j].checked = true
                            }
                        }
                    }
                }
            }
            waiterAdapter.setList(waiterList)
        }
        findViewById<RecyclerView>(ViewIds.selectCarTypeRv).adapter = dayAdapter
        dayAdapter.setList(dayList)
        // Only a failed load-more is undone. For example, if page 3 fails, pageIndex goes back to
        // 2, so the next pull asks for page 3 again. A failed page-1 load changes nothing.
        vm.errorMessage.observe(this) {
            if (pageIndex > 1) {
                findViewById<SmartRefreshLayout>(ViewIds.selectCarRefresh).finishLoadMore(false)
                pageIndex--
            }
        }
        // A page-1 result replaces the list, and any later page is appended. Both paths re-tick
        // rows from leaderBeansSelect and onlyCarDataBeans, because the reloaded beans are new
        // objects with checked unset.
        vm.onlyCarDataList.observe(this) {
            if (pageIndex == 1) {
                waiterList = it
                findViewById<SmartRefreshLayout>(ViewIds.selectCarRefresh).finishRefresh()
                if (waiterList.isNullOrEmpty()) {
                    waiterAdapter.setEmptyView(R.layout.view_empty_index, findViewById<RecyclerView>(ViewIds.selectCarRv))
                } else {
                    if (!leaderBeansSelect.isNullOrEmpty()) {
                        for (i in leaderBeansSelect!!) {
                            if (i.checked) {
                                for (j in waiterList!!.indices) {
                                    if (i.waiterId == waiterList!![j].waiterId) {
                                        waiterList!![j].checked = true
                                    }
                                }
                            }
                        }
                    }
                    // Ticks carried in onlyCarDataBeans are only ever set back on, never cleared,
                    // so an unticked saved entry leaves the fresh row as it came.
                    for (i in waiterList!!.indices) {
                        for (j in onlyCarDataBeans!!) {
                            if (j.waiterId == waiterList!![i].waiterId) {
                                if (j.checked) {
                                    waiterList?.get(i)?.checked = true
                                }
                            }
                        }
                    }
                }
            } else {
                // An empty page ends paging, but pageIndex keeps the raised value.
                if (it.isNullOrEmpty()) {
                    findViewById<SmartRefreshLayout>(ViewIds.selectCarRefresh).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(ViewIds.selectCarRefresh).finishLoadMore()
                    it?.let { list -> waiterList?.addAll(list) }
                    if (!leaderBeansSelect.isNullOrEmpty()) {
                        for (i in leaderBeansSelect!!) {
                            if (i.checked) {
                                for (j in waiterList!!.indices) {
                                    if (i.waiterId == waiterList!![j].waiterId) {
                                        waiterList!![j].checked = true
                                    }
                                }
                            }
                        }
                    }
                    for (i in waiterList!!.indices) {
                        for (j in onlyCarDataBeans!!) {
                            if (j.waiterId == waiterList!![i].waiterId) {
                                if (j.checked) {
                                    waiterList?.get(i)?.checked = true
                                }
                            }
                        }
                    }
                }
            }
            // Runs for every result, including an empty page, so the adapter is always given the
            // current waiterList.
            waiterAdapter.setList(waiterList)
        }
        // Tapping the day that is already selected does nothing. Otherwise the first selected day
        // found is unselected, which keeps at most one day selected.
        dayAdapter.setOnItemClickListener { adapter, view, position ->
            if (!dayList!![position].checked) {
                for (i in dayList!!.indices) {
                    if (dayList!![i].checked) {
                        dayList!![i].checked = false
                        break
                    }
                }
                // The previous carry-over is folded into leaderBeansSelect and then rebuilt from
                // the current rows. For example, if row A matches a saved entry and row B is
                // ticked but not saved, A's saved tick copies A's state and B goes into
                // onlyCarDataBeans.
                onlyCarDataBeans?.let { leaderBeansSelect?.addAll(it) }
                onlyCarDataBeans?.clear()
                for (i in waiterList!!) {
                    var isHas = false
                    for (j in leaderBeansSelect!!.indices) {
                        if (i.waiterId == leaderBeansSelect!![j].waiterId) {
                            isHas = true
                            leaderBeansSelect!![j].checked = i.checked
                        }
                    }
                    if (!isHas) {
                        if (i.checked) {
                            onlyCarDataBeans?.add(i)
                        }
                    }
                }
                dayList!![position].checked = true
                dayAdapter.notifyDataSetChanged()
                selectedDayId = dayList!![position].id
                pageIndex = 1
                // Always reloads from page 1 with the chosen day and the current sort.
                vm.loadOnlyCarList(this, pid, date, type, selectedDayId, selectedSortType, pageIndex)
            }
        }
    }

    /**
     * An open detail popup is closed first, so Back only leaves the screen when no popup is
     * showing.
     */
    override fun onBackPressed() {
        if(popupWindowWaiter != null && popupWindowWaiter!!.isShowing){
            popupWindowWaiter?.dismiss()
            return
        }
        super.onBackPressed()
    }

    /**
     * The page is raised before the request, and the error observer lowers it again if the request
     * fails.
     */
    private fun onLoadMore() {
        pageIndex++
        vm.loadOnlyCarList(this, pid, date, type, selectedDayId, selectedSortType, pageIndex, false)
    }

    private fun onBackClick(it: View) {
        finish()
    }

    /**
     * Inflates a fresh popup on each tap. It is 106dp wide and shown under the sort label, shifted
     * up 32dp, and it closes on an outside touch.
     */
    fun showSortPopup() {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_select_sort, null)
        val popupWindowSort = PopupWindow(
            view,
            DensityUtil.dpToPx(this, 106f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        view.findViewById<RecyclerView>(R.id.pop_select_sort_rv).adapter = sortAdapter
        sortAdapter.setList(sortList)
        popupWindowSort.isOutsideTouchable = true
        popupWindowSort.showAsDropDown(findViewById<TextView>(ViewIds.selectCarSort), 0, -DensityUtil.dpToPx(this, 32f))
        // The listener is set again on every opening so that it always holds the newest popup to
        // dismiss.
        sortAdapter.setOnItemClickListener { adapter, view, position -> onSortItemClick(popupWindowSort, adapter, view, position) }
    }

    /**
     * Only rows in waiterList count toward the ticked check. With none ticked, a prompt chosen by
     * type is shown and the screen stays open.
     */
    private fun onConfirmClick(it: View) {
        var isChecked = false
        for(i in waiterList.orEmpty()) {
            if (i.checked) {
                isChecked = true
            }
        }
        if (!isChecked) {
            when (type) {
                1 -> {
                    ToastUtil.show("请选择车辆")
                }
                2 -> {
                    ToastUtil.show("请选择领队")
                }
                else -> {
                    ToastUtil.show("请选择摄影")
                }
            }
        } else {
            // Merges screen ticks into the saved list. For example, if saved is [A ticked, B
            // ticked] and the rows are [A unticked, C ticked], A becomes unticked and C is
            // appended, giving [A, B, C]. The filter below then leaves [B, C].
            for (i in waiterList!!) {
                var isHas = false
                for (j in leaderBeansSelect!!.indices) {
                    if (i.waiterId == leaderBeansSelect!![j].waiterId) {
                        isHas = true
                        leaderBeansSelect!![j].checked = i.checked
                    }
                }
                if (!isHas) {
                    if (i.checked) {
                        leaderBeansSelect?.add(i)
                    }
                }
            }
            // leaderBeansSelect is copied into allList and cleared, then refilled with only the
            // ticked entries, keeping their order.
            allList?.clear()
            leaderBeansSelect?.let { allList?.addAll(it) }
            leaderBeansSelect?.clear()
            for (i in allList!!.indices) {
                if (allList!![i].checked) {
                    leaderBeansSelect?.add(allList!![i])
                }
            }
            val intent = Intent()
            // The result goes back under the key "data", not under any of the companion keys.
            intent.putExtra("data", leaderBeansSelect)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Positions index waiterList directly, so the adapter has to show that same list.
     */
    private fun onWaiterChildClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.reserve_item_photo_cb -> {
                // Only the tapped row is redrawn after its tick is flipped. A matching passed-in
                // entry follows it.
                waiterList!![position].checked = !waiterList!![position].checked
                // Entries with the same waiterId in leaderBeansSelect copy the row's new state, so
                // saved and shown ticks stay in step.
                leaderBeansSelect?.filter { it.waiterId == waiterList!![position].waiterId }
                    ?.forEach { it.checked = waiterList!![position].checked }
                waiterAdapter.notifyItemChanged(position)
            }
            R.id.reserve_item_photo_iv -> {
                showWaiterPopup(waiterList!![position])
            }
        }
    }

    /**
     * Kept as a field so that Back and the close button can dismiss the most recent detail popup.
     */
    private var popupWindowWaiter: PopupWindow? = null

    /**
     * Opens a panel the full screen width and 200dp shorter than the screen, pinned to the bottom.
     * It fills from a leader load and a comment load for the row's waiterId.
     */
    fun showWaiterPopup(onlyCarDataBean: OnlyCarDataBean) {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_show_waiter, null)
        popupWindowWaiter = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.screenHeight(this) - DensityUtil.dpToPx(this, 200f),
            false
        )
        popupWindowWaiter?.isOutsideTouchable = false
        var userIv = view.findViewById<ImageView>(R.id.leader_detail_user_iv)
        var userName = view.findViewById<TextView>(R.id.leader_detail_user_name)
        var userLeaderLevel = view.findViewById<TextView>(R.id.leader_detail_user_level)
        var userGender = view.findViewById<TextView>(R.id.leader_detail_user_gender)
        var userAge = view.findViewById<TextView>(R.id.leader_detail_user_age)
        var userWorkYear = view.findViewById<TextView>(R.id.leader_detail_user_work_year)
        var userLevelRv = view.findViewById<RecyclerView>(R.id.leader_detail_user_level_rv)

        var userCommentScoreRv = view.findViewById<RecyclerView>(R.id.leader_detail_user_comment_score_rv)

        val popWaiterCommentRoot = view.findViewById<LinearLayout>(R.id.pop_waiter_comment_root)
        val productCommentRv = view.findViewById<RecyclerView>(R.id.product_comment_rv)

        userName.text = onlyCarDataBean.userName
        userLeaderLevel.text = onlyCarDataBean.level
        // Observers from an earlier popup are removed so they stop writing into that popup's
        // views.
        leaderViewModel.leader.removeObservers(this)
        productViewModel.newComment.removeObservers(this)
        // LiveData hands its current value to a new observer at once. Comparing by identity with
        // the values held now skips that old result and binds only data that arrives after this
        // popup's own requests.
        val staleLeader = leaderViewModel.leader.value
        val staleComment = productViewModel.newComment.value
        leaderViewModel.leader.observe(this) {
            if (it !== staleLeader) {
                bindLeaderDetail(userGender, userAge, userWorkYear, userLevelRv, userIv, it)
            }
        }
        productViewModel.newComment.observe(this){
            if (it !== staleComment) {
                bindCommentData(productCommentRv, popWaiterCommentRoot, userCommentScoreRv, it)
            }
        }
        view.findViewById<ImageView>(R.id.pop_select_date_close).setOnClickListener {
            dismissWaiterPopup(it)
        }
        popupWindowWaiter?.animationStyle = R.style.Popupwindow
        // Both loads are skipped when waiterId is null, leaving the panel with only name and
        // level.
        onlyCarDataBean.waiterId?.let { it1 -> leaderViewModel.loadLeader(this, onlyCarDataBean.type, it1) }
        onlyCarDataBean.waiterId?.let {
            // Asks for comments for this waiter with its type and 1.
            productViewModel.submitComment(it, onlyCarDataBean.type, 1, null, null, this)
        }
        popupWindowWaiter?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Fills the profile fields and draws one level item per step of levelSort.
     */
    private fun bindLeaderDetail(
        userGender: TextView,
        userAge: TextView,
        userWorkYear: TextView,
        userLevelRv: RecyclerView,
        userIv: ImageView,
        it: LeaderBean
    ) {
        userGender.text = it.gender
        userAge.text = it.age
        userWorkYear.text = it.workYear
        levelList.clear()
        // For levelSort 3 the list becomes [0, 1, 2]. A null levelSort throws at !!, the catch
        // absorbs it, and the list stays empty.
        try {
            val levelSort = it.levelSort
            for (i in 0 until levelSort!!) {
                levelList.add(i)
            }
        } catch (e: Exception) {
            // a missing level leaves the level list empty
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        userLevelRv.layoutManager = linearLayoutManager
        userLevelRv.adapter = levelAdapter
        levelAdapter.setList(levelList)

        it.lifeImage?.let { it1 -> userIv.loadCircle(it1) }
    }

    /**
     * Shares one CommentAdapter and one LeaderScoreAdapter across every popup opening.
     */
    private fun bindCommentData(
        productCommentRv: RecyclerView,
        popWaiterCommentRoot: LinearLayout,
        userCommentScoreRv: RecyclerView,
        it: ProductCommentBean?
    ) {
        productCommentRv.adapter = commentAdapter
        // The comment section is only made visible here, never hidden. A null bean leaves it as
        // the layout set it.
        if (it != null) {
            if (it.list?.size!! > 0) {
                popWaiterCommentRoot.visibility = View.VISIBLE
                commentAdapter.setList(it.list)
            }
        }

        // Score items are laid out three per row. A null bean gives the adapter a null list.
        var linearLayoutManager = GridLayoutManager(this, 3)
        userCommentScoreRv.layoutManager = linearLayoutManager
        userCommentScoreRv.adapter = scoreAdapter
        scoreAdapter.setList(it?.scoreItem)
    }


    /**
     * Closes the detail popup. Its observers stay until the next popup removes them.
     */
    private fun dismissWaiterPopup(it: View) {
        popupWindowWaiter?.dismiss()
    }

    /**
     * Picking the sort that is already selected does nothing. Otherwise every sort is unselected,
     * the chosen one is marked, the label shows its name, and the list reloads from page 1 with
     * that sort type.
     */
    private fun onSortItemClick(popupWindowSort: PopupWindow, adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        if (!sortList?.get(position)?.checked!!) {
            for (i in sortList!!.indices) {
                sortList!![i].checked = false
            }
            sortList!![position].checked = true
            sortAdapter.notifyDataSetChanged()
            popupWindowSort.dismiss()
            findViewById<TextView>(ViewIds.selectCarSort).text = sortList!![position].name
            // Works like the day chip handler: the previous carry-over is saved into
            // leaderBeansSelect before onlyCarDataBeans is rebuilt from the current rows.
            onlyCarDataBeans?.let { leaderBeansSelect?.addAll(it) }
            onlyCarDataBeans?.clear()
            // The tick state of waiters already in leaderBeansSelect is copied onto those beans,
            // and other checked waiters are collected into onlyCarDataBeans so the observer can
            // tick them again after the reload.
            for (i in waiterList!!) {
                var isHas = false
                for (j in leaderBeansSelect.orEmpty().indices) {
                    if (i.waiterId == leaderBeansSelect!![j].waiterId) {
                        isHas = true
                        leaderBeansSelect!![j].checked = i.checked
                    }
                }
                if (!isHas) {
                    if (i.checked) {
                        onlyCarDataBeans?.add(i)
                    }
                }
            }
            pageIndex = 1
            selectedSortType = sortList!![position].type
            vm.loadOnlyCarList(this, pid, date, type, selectedDayId, selectedSortType, pageIndex)
        }
    }
}
