/*
 * Shows a paged list of products of one type and lets the user narrow it by keyword, sort order,
 * routes, destination cities and trip days. initView reads the type from the launching Intent,
 * creates the view model and asks for page 1, and initData attaches one observer per view model
 * stream. Every filter or search change writes its state into the fields below, resets pageNumber
 * to 1 and calls loadProducts again, while load-more bumps the page and appends. Each filter opens
 * a freshly built PopupWindow under the condition radio group. Closing a popup re-checks the
 * default radio button.
 */
package com.garvaren.trip.product

import app.product.adapter.DefaultDropDownAdapter
import app.product.adapter.DropDownAdapter
import app.product.adapter.DropDownAdapter2
import app.product.adapter.DropDownCityAdapter
import app.product.adapter.ProductItemAdapter
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.remote.response.ProductCityBean
import com.evladex.framework.remote.response.ProductDayBean
import com.evladex.framework.remote.response.ProductRouteBean
import com.evladex.framework.remote.response.ProductSortBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import app.core.Log2
import app.core.ViewClicks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import resource.ViewIds
import product.viewmodel.ProductViewModel

class ProductListActivity : ChatBaseActivity() {

    /**
     * Assigned in initView and dereferenced by initData and loadProducts, so initView must run
     * before either.
     */
    lateinit var vm: ProductViewModel
    /**
     * Page sent to the server, starting at 1. Filter and search changes reset it to 1, onLoadMore
     * increments it, and onLoadError steps it back after a failed later page.
     */
    var pageNumber = 1
    /**
     * Stays null until a sort entry other than the initially checked one is picked.
     */
    var sortType: String? = null
    /**
     * Index of the checked entry in sortItems. It starts at 0, which matches onSortsLoaded marking
     * item 0 as checked.
     */
    var selectedSortIndex = 0
    /**
     * Decides which popup's count label onTotalChanged rewrites. Opening the sort popup leaves it
     * unchanged.
     */
    var selectedFilterType = 0 //2:途经路线 3:目的地 4:出行天数
    /**
     * Rebuilt from all checked items on every toggle, with a trailing comma, e.g. ids 3 and 7 give
     * "3,7,". It is empty when nothing is checked.
     */
    var routeIds = StringBuilder()
    var cityCodes = StringBuilder()
    var dayValues = StringBuilder()
    var keyword: String? = null
    var productType: String? = null
    /**
     * On page 1 this becomes the very list object delivered by the view model, and later pages are
     * appended into it.
     */
    var products: ArrayList<ProductBean>? = null
    /**
     * Latest total from vm.total, shown as "查看N个产品" on the filter popups.
     */
    var totalCount = 0

    var productAdapter = ProductItemAdapter()
    /**
     * The adapters outlive the popups, which are rebuilt on every show, so each new popup reuses
     * the same adapter and data.
     */
    var sortAdapter = DefaultDropDownAdapter()
    var routeAdapter = DropDownAdapter2()
    var cityAdapter = DropDownCityAdapter()
    var dayAdapter = DropDownAdapter()

    /**
     * Each field holds the most recently built popup and is replaced on every show.
     */
    var sortPopup: PopupWindow? = null
    var routePopup: PopupWindow? = null
    var cityPopup: PopupWindow? = null
    var dayPopup: PopupWindow? = null

    /**
     * Filled only from the first non-empty emission. The items' checked flags therefore persist
     * across popup re-creations.
     */
    var sortItems: ArrayList<ProductSortBean> = ArrayList()
    var routeItems: ArrayList<ProductRouteBean> = ArrayList()
    var dayItems: ArrayList<ProductDayBean> = ArrayList()
    /**
     * Raw day labels from the view model. dayItems wraps each one in a ProductDayBean so it can
     * carry a checked flag.
     */
    var dayNames: ArrayList<String> = ArrayList()
    var cityItems: ArrayList<ProductCityBean> = ArrayList()

    var popupView2: View? = null
    var popupView3: View? = null
    var popupView4: View? = null

    /**
     * Kept so onTotalChanged can update the count on the currently open popup.
     */
    var routeCountView: TextView? = null
    var dayCountView: TextView? = null
    var cityCountView: TextView? = null

    override fun getLayoutId(): Int = R.layout.activity_product_list

    override fun setListener() {
        //点击"排序"
        ViewClicks.of(findViewById<LinearLayout>(ViewIds.sortLayout)).onClick<View>(this::onFilterSortClick)

        ViewClicks.of(findViewById<ImageView>(ViewIds.backIv)).onClick<View>(this::onBackClick)

        productAdapter.setOnItemClickListener { adapter, view, position ->
            onProductItemClick(adapter, view, position)
        }

        productAdapter.setOnItemChildClickListener { adapter, view, position ->
            onProductChildClick(adapter, view, position)
        }

        ViewClicks.of(findViewById<TextView>(ViewIds.searchTv)).onClick<View>(this::onSearchClick)

        findViewById<RadioGroup>(ViewIds.conditionRg).setOnCheckedChangeListener { group, checkId ->
            onConditionChanged(group, checkId)
        }

        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setOnLoadMoreListener(this::onLoadMore)

        // Switches between the large header and the compact title depending on scroll position.
        findViewById<RecyclerView>(ViewIds.productRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(-1) is false only when the list is at its very top, so
                    // the header returns only once scrolling settles there.
                    if (!findViewById<RecyclerView>(ViewIds.productRv).canScrollVertically(-1)) {
                        findViewById<LinearLayout>(ViewIds.headerLayout).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.headerTitleTv).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.titleTv).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(ViewIds.headerLayout).visibility = View.GONE
                        findViewById<TextView>(ViewIds.headerTitleTv).visibility = View.GONE
                        findViewById<TextView>(ViewIds.titleTv).visibility = View.VISIBLE
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any downward movement hides the header at once. Upward movement does nothing
                // until the idle check above.
                if (dy > 0) {
                    findViewById<LinearLayout>(ViewIds.headerLayout).visibility = View.GONE
                    findViewById<TextView>(ViewIds.headerTitleTv).visibility = View.GONE
                    findViewById<TextView>(ViewIds.titleTv).visibility = View.VISIBLE
                }
            }
        })

    }

    /**
     * Each LiveData feeds its own handler. This needs vm, so it depends on initView having
     * assigned it.
     */
    override fun initData() {
        vm.products.observe(this, this::onProductsLoaded)
        vm.message.observe(this, this::onLoadError)
        vm.sorts.observe(this, this::onSortsLoaded)
        vm.routes.observe(this, this::onRoutesLoaded)
        vm.cities.observe(this, this::onCitiesLoaded)
        vm.days.observe(this, this::onDaysLoaded)
        vm.total.observe(this, this::onTotalChanged)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(findViewById(ViewIds.statusBarView))
            .navigationBarColor(R.color.white)
            .init()
        //设置标题
        intent.getStringExtra(KEY_PRODUCT_TYPE).let {
            productType = it
            when (it) {
                "1" -> {
                    findViewById<TextView>(ViewIds.titleTv).text = "自驾跟车"
                    findViewById<TextView>(ViewIds.headerTitleTv).text = "自驾跟车"
                }

                "2" -> {
                    findViewById<TextView>(ViewIds.titleTv).text = "拼车旅行"
                    findViewById<TextView>(ViewIds.headerTitleTv).text = "拼车旅行"
                }

                "3" -> {
                    findViewById<TextView>(ViewIds.titleTv).text = "包车旅行"
                    findViewById<TextView>(ViewIds.headerTitleTv).text = "包车旅行"
                }

                "4" -> {
                    findViewById<TextView>(ViewIds.titleTv).text = "自驾租车"
                    findViewById<TextView>(ViewIds.headerTitleTv).text = "自驾租车"
                }

                else -> {}
            }
        }

        // Must come before loadProducts, which calls into vm.
        vm = ViewModelProvider(this).get(ProductViewModel::class.java)

        // First request uses empty route, city and day strings and a null keyword and sort type.
        loadProducts()

        findViewById<RecyclerView>(ViewIds.productRv).adapter = productAdapter

        // Pull-to-refresh is off, so paging happens only through load-more.
        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setEnableAutoLoadMore(true)
    }

    override fun onBackPressed() {
        // Back first closes whichever filter popups are open. It leaves the screen only when none
        // is showing.
        if (sortPopup?.isShowing == true ||
            routePopup?.isShowing == true ||
            cityPopup?.isShowing == true ||
            dayPopup?.isShowing == true
        ) {
            sortPopup?.dismiss()
            routePopup?.dismiss()
            cityPopup?.dismiss()
            dayPopup?.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the page end under a name chosen by product type. An unknown or null type is
        // reported under the same name as type "1".
        MobclickAgent.onPageEnd(
            when (productType) {
                "1" -> "自驾跟车_列表"

                "2" -> "拼车旅行_列表"

                "3" -> "包车旅行_列表"

                "4" -> "租车自驾_列表"

                else -> "自驾跟车_列表"
            }
        )
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(
            when (productType) {
                "1" -> "自驾跟车_列表"

                "2" -> "拼车旅行_列表"

                "3" -> "包车旅行_列表"

                "4" -> "租车自驾_列表"

                else -> "自驾跟车_列表"
            }
        )
    }

    fun loadProducts() {
        // Sends the whole current filter state for pageNumber. The last argument is the current
        // time in milliseconds as a string.
        vm.searchProducts(
            this,
            productType,
            keyword,
            routeIds.toString(),
            cityCodes.toString(),
            dayValues.toString(),
            sortType,
            pageNumber,
            System.currentTimeMillis().toString()
        )
    }

    /**
     * Treats 50 rows as a full page. Example: page 1 with 30 rows shows them and marks no more
     * data; page 2 with 50 rows appends and allows another load; page 3 with 12 rows appends and
     * stops.
     */
    private fun onProductsLoaded(list: ArrayList<ProductBean>?) {
        // Page 1 replaces the list. An empty or null result shows the empty view instead of rows.
        if (pageNumber == 1) {
            products = list
            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
            if (products.isNullOrEmpty()) {
                productAdapter.setEmptyView(R.layout.view_empty, findViewById<RecyclerView>(ViewIds.productRv))
            } else {
                // Clears any earlier no-more-data state so a new filter can page again.
                findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setNoMoreData(false)
                // Safe to force here, because list is the same reference as products, which was
                // just checked as non-empty.
                if (list?.size!! < 50) {
                    findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMoreWithNoMoreData()
                }

                findViewById<RecyclerView>(ViewIds.productRv).scrollToPosition(0)
            }
        } else {
            if (!list.isNullOrEmpty() && list.size >= 50) {
                findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore()
                products?.addAll(list)
            } else {
                if (!list.isNullOrEmpty()) {
                    products?.addAll(list)
                }
                findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
        // Runs for every page, handing the adapter the accumulated list, or null when page 1 came
        // back null.
        productAdapter.setNewData(products)
    }

    /**
     * Rolls back a failed later page so the next load-more asks for the same page. Page 1 failures
     * change nothing here.
     */
    private fun onLoadError(s: String?) {
        if (pageNumber > 1) {
            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishLoadMore(false)
            pageNumber--
        }
    }

    private fun onSortsLoaded(list: ArrayList<ProductSortBean>?) {
        // Only the first non-empty list is taken, and later emissions are ignored. Marking item 0
        // checked matches selectedSortIndex = 0.
        if (list != null && (sortItems == null || sortItems.size == 0)) {
            sortItems = list
            if (list.size > 0) sortItems[0].checked = true
        }
    }

    private fun onRoutesLoaded(list: ArrayList<ProductRouteBean>?) {
        if (list != null && (routeItems == null || routeItems.size == 0)) {
            routeItems = list
        }
    }

    private fun onCitiesLoaded(list: ArrayList<ProductCityBean>?) {
        if (list != null && (cityItems == null || cityItems.size == 0)) {
            cityItems = list
        }
    }

    private fun onDaysLoaded(list: ArrayList<String>?) {
        // As with the other option lists, the first non-empty delivery wins. dayItems is appended
        // to, so it is built only that once.
        if (list != null && (dayNames == null || dayNames.size == 0)) {

            dayNames = list
            for (item in list) {
                dayItems.add(ProductDayBean(item))
            }
        }
    }

    /**
     * Writes the new total into the label of the last chosen filter's popup. Example: after
     * choosing destinations, selectedFilterType is 3, so a total of 12 updates only cityCountView.
     * The label may belong to a popup that is already dismissed.
     */
    private fun onTotalChanged(integer: Int) {
        Log2.log("total", integer.toString())
        totalCount = integer
        when (selectedFilterType) {
            2 -> {
                routeCountView?.text = "查看${totalCount}个产品"
            }

            3 -> {
                cityCountView?.text = "查看${totalCount}个产品"
            }

            4 -> {
                dayCountView?.text = "查看${totalCount}个产品"
            }
        }
    }

    private fun onProductItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Assumes every adapter row is a ProductBean. Both the row click and the child click open
        // the same detail screen.
        val product = adapter?.data?.get(position) as ProductBean
        startActivity(ProductDetailActivity.newIntent(product,this))
    }

    private fun onProductChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val product = adapter?.data?.get(position) as ProductBean
        startActivity(ProductDetailActivity.newIntent(product,this))
    }

    private fun onSearchClick(p1: View?) {
        // The text is trimmed, so blank input is sent as an empty string rather than null.
        val keyword = findViewById<EditText>(ViewIds.searchEt).text.toString()
        this.keyword = keyword.trim()
        pageNumber = 1
        loadProducts()
    }

    /**
     * A RadioGroup reports only changes, so the popups re-check the default button on close; that
     * lets the same tab be tapped again. The sort tab does not touch selectedFilterType.
     */
    private fun onConditionChanged(group: RadioGroup?, checkId: Int) {
        when (checkId) {
            //排序
            R.id.product_list_condition_rb_1 -> {
                showSortPopup()
            }
            //途经路线
            R.id.product_list_condition_rb_2 -> {
                selectedFilterType = 2
                showRoutePopup()
            }
            //目的地
            R.id.product_list_condition_rb_3 -> {
                selectedFilterType = 3
                showCityPopup()
            }
            //出行天数
            R.id.product_list_condition_rb_4 -> {
                selectedFilterType = 4
                showDayPopup()
            }

            else -> {}
        }
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request. onLoadError undoes it if that page fails.
        pageNumber++
        loadProducts()
    }

    private fun onFilterSortClick(v: View) {
        // The same header tap toggles the sort popup open or closed.
        if (sortPopup != null && sortPopup?.isShowing!!) {
            sortPopup?.dismiss()
        } else {
            showSortPopup()
        }
    }

    private fun onBackClick(p1: View?) {
        finish()
    }

    private fun showSortPopup() {
        // A new popup is inflated on each call. It is non-focusable, outside-touchable and
        // anchored under the condition radio group.
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_select, null)
        sortPopup = PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false)
        sortPopup?.isOutsideTouchable = true
        val rv: RecyclerView = contentView.findViewById(R.id.pop_rv)
        val view: View = contentView.findViewById(R.id.pop_view)
        rv.adapter = sortAdapter
        sortAdapter.setNewData(sortItems)
        sortPopup?.showAsDropDown(findViewById<RadioGroup>(ViewIds.conditionRg))

        sortAdapter.setOnItemClickListener { adapter, view, position ->
            onSortItemClick(adapter, view, position)
        }
        // Closing the sort popup by any route puts the condition group back on its default button.
        sortPopup?.setOnDismissListener {
            (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
        }
        view.setOnClickListener(this::onSortPopupCloseClick)
    }

    private fun onSortItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Tapping the already checked entry does nothing. Example: moving from index 0 to 2
        // unchecks item 0, checks item 2, stores its type and reloads page 1.
        if (position != selectedSortIndex) {
            sortItems[selectedSortIndex].checked = false
            sortItems[position].checked = true
            selectedSortIndex = position
            sortPopup?.dismiss()
            sortType = sortItems[position].type
            (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
            pageNumber = 1
            loadProducts()
        }
    }

    private fun onSortPopupCloseClick(p1: View?) {
        sortPopup?.dismiss()
    }

    private fun onRouteItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Toggles one route, then rebuilds routeIds in list order rather than click order. Each
        // toggle reloads at once, which also refreshes the total shown in the popup.
        routeItems[position].checked = !routeItems[position].checked
        routeAdapter.notifyDataSetChanged()
        routeIds.clear()
        for (item in routeItems) {
            if (item.checked) {
                routeIds.append(item.id + ",")
            }
        }
        pageNumber = 1
        loadProducts()
    }

    private fun showRoutePopup() {
        // Uses the shared multi-select layout in a 3-column grid. Its count label opens nothing
        // further, because selections are applied as they are toggled.
        popupView2 = LayoutInflater.from(this).inflate(R.layout.pop_more_select, null)
        val cancelTv = popupView2?.findViewById<TextView>(R.id.pop_cancel_tv)
        val view = popupView2?.findViewById<View>(R.id.pop_view)
        routeCountView = popupView2?.findViewById(R.id.pop_view_tv)
        routeCountView?.text = "查看${totalCount}个产品"
        routePopup = PopupWindow(popupView2, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false)
        routePopup?.isOutsideTouchable = true
        val rv = popupView2?.findViewById<RecyclerView>(R.id.pop_rv)
        rv?.layoutManager = GridLayoutManager(this, 3)
        rv?.adapter = routeAdapter
        routeAdapter.setNewData(routeItems)
        routePopup?.showAsDropDown(findViewById<RadioGroup>(ViewIds.conditionRg))

        routeAdapter.setOnItemClickListener { adapter, view, position ->
            onRouteItemClick(adapter, view, position)
        }
        routePopup?.setOnDismissListener {
            (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
        }
        cancelTv?.setOnClickListener(this::onRoutePopupCancelClick)
        routeCountView?.setOnClickListener(this::onRoutePopupViewClick)
        view?.setOnClickListener(this::onRoutePopupCloseClick)
    }

    /**
     * Closes without clearing the checked routes, so the current filter stays in effect.
     */
    private fun onRoutePopupCancelClick(p1: View?) {
        routePopup?.dismiss()
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    private fun onCityItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // Same toggle-and-rebuild as routes, joining city codes, e.g. codes A and B give "A,B,".
        cityItems[i].checked = !cityItems[i].checked
        cityAdapter.notifyDataSetChanged()
        cityCodes.clear()
        for (item in cityItems) {
            if (item.checked) {
                cityCodes.append(item.code + ",")
            }
        }
        pageNumber = 1
        loadProducts()
    }

    /**
     * Restores the condition group's default button whenever the city popup closes.
     */
    private fun onCityPopupDismiss() {
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    /**
     * Tapping the count label just closes the popup. The results already reflect the toggled
     * routes.
     */
    private fun onRoutePopupViewClick(p1: View?) {
        routePopup?.dismiss()
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    /**
     * Tap on the popup's pop_view area closes the route popup.
     */
    private fun onRoutePopupCloseClick(p1: View?) {
        routePopup?.dismiss()
    }

    private fun showCityPopup() {
        // Built like the route popup, but its heading is set to the destination label.
        popupView3 = LayoutInflater.from(this).inflate(R.layout.pop_more_select, null)
        val cancelTv = popupView3?.findViewById<TextView>(R.id.pop_cancel_tv)
        cityCountView = popupView3?.findViewById(R.id.pop_view_tv)
        val tipTv = popupView3?.findViewById<TextView>(R.id.pop_tv)
        val view = popupView3?.findViewById<View>(R.id.pop_view)
        cityCountView?.text = "查看${totalCount}个产品"
        tipTv?.text = "目的地"
        cityPopup = PopupWindow(popupView3, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false)
        cityPopup?.isOutsideTouchable = true
        val rv = popupView3?.findViewById<RecyclerView>(R.id.pop_rv)
        rv?.layoutManager = GridLayoutManager(this, 3)
        rv?.adapter = cityAdapter
        cityAdapter.setNewData(cityItems)
        cityPopup?.showAsDropDown(findViewById<RadioGroup>(ViewIds.conditionRg))

        cityAdapter.setOnItemClickListener { adapter, view, position ->
            onCityItemClick(adapter, view, position)
        }
        cityPopup?.setOnDismissListener(this::onCityPopupDismiss)
        cancelTv?.setOnClickListener(this::onCityPopupCancelClick)
        cityCountView?.setOnClickListener(this::onCityPopupViewClick)
        view?.setOnClickListener(this::onCityPopupCloseClick)
    }

    /**
     * Tap on the popup's pop_view area closes the city popup.
     */
    private fun onCityPopupCloseClick(p1: View?) {
        cityPopup?.dismiss()
    }

    private fun showDayPopup() {
        // Built like the city popup, listing dayItems with their persisted checked flags.
        popupView4 = LayoutInflater.from(this).inflate(R.layout.pop_more_select, null)
        val cancelTv = popupView4?.findViewById<TextView>(R.id.pop_cancel_tv)
        dayCountView = popupView4?.findViewById(R.id.pop_view_tv)
        val tipTv = popupView4?.findViewById<TextView>(R.id.pop_tv)
        val view = popupView4?.findViewById<View>(R.id.pop_view)
        tipTv?.text = "出行天数"
        dayCountView?.text = "查看${totalCount}个产品"
        dayPopup = PopupWindow(popupView4, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false)
        dayPopup?.isOutsideTouchable = true
        val rv = popupView4?.findViewById<RecyclerView>(R.id.pop_rv)
        rv?.layoutManager = GridLayoutManager(this, 3)
        rv?.adapter = dayAdapter
        dayAdapter.setNewData(dayItems)
        dayPopup?.showAsDropDown(findViewById<RadioGroup>(ViewIds.conditionRg))

        dayAdapter.setOnItemClickListener { adapter, view, position ->
            onDayItemClick(adapter, view, position)
        }
        dayPopup?.setOnDismissListener(this::onDayPopupDismiss)
        cancelTv?.setOnClickListener(this::onDayPopupCancelClick)
        dayCountView?.setOnClickListener(this::onDayPopupViewClick)
        view?.setOnClickListener(this::onDayPopupCloseClick)
    }

    /**
     * Closes without clearing the checked days.
     */
    private fun onDayPopupCancelClick(p1: View?) {
        dayPopup?.dismiss()
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    /**
     * Closes without clearing the checked cities.
     */
    private fun onCityPopupCancelClick(p1: View?) {
        cityPopup?.dismiss()
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    /**
     * Tapping the count label just closes the popup. The results already reflect the toggled
     * cities.
     */
    private fun onCityPopupViewClick(p1: View?) {
        cityPopup?.dismiss()
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    /**
     * Restores the condition group's default button whenever the day popup closes.
     */
    private fun onDayPopupDismiss() {
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    /**
     * Tapping the count label just closes the popup. The results already reflect the toggled days.
     */
    private fun onDayPopupViewClick(p1: View?) {
        dayPopup?.dismiss()
        (findViewById<View>(ViewIds.conditionDefaultRb) as RadioButton).isChecked = true
    }

    /**
     * Tap on the popup's pop_view area closes the day popup.
     */
    private fun onDayPopupCloseClick(p1: View?) {
        dayPopup?.dismiss()
    }

    private fun onDayItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // Toggles one day and joins the names of all checked days, e.g. two checked names give
        // "name1,name2,". Then page 1 is reloaded.
        dayItems[i].checked = !dayItems[i].checked
        dayAdapter.notifyDataSetChanged()
        dayValues.clear()
        for (item in dayItems) {
            if (item.checked) {
                dayValues.append(item.name + ",")
            }
        }
        pageNumber = 1
        loadProducts()
    }

    companion object {

        private val KEY_PRODUCT_TYPE = "product_type"

        /**
         * Puts the product type under KEY_PRODUCT_TYPE, which initView reads back to choose the
         * titles and productType.
         */
        fun newIntent(type: String, context: Context): Intent {
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra(KEY_PRODUCT_TYPE, type)
            return intent
        }

    }

}
