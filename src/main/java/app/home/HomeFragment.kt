/*
 * Runs the home screen: a tabbed pager of recommendation pages built from loaded categories, a
 * rotating banner of search texts, a horizontal hot-keyword list and a popup ad. The view models
 * are assigned in initView, so initData and every handler that touches vm rely on initView having
 * run first. Loads started in initData or by pull-to-refresh come back through the LiveData
 * observers into the on...Loaded methods, and the category callback rebuilds tabs, pages and the
 * pager adapter. Load-more is passed to the page currently shown, and the banner animation follows
 * resume, stop and hidden state.
 */
package app.home

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import app.base.BaseFragment
import app.chat.UserSession
import app.core.KeyValueStore
import app.core.ViewClicks
import app.format.DateUtils
import app.format.ImageLoader
import app.json.JsonUtils
import app.product.adapter.SearchBrandTagAdapter as SearchGudaTagAdapter
import app.recommend.ui.RecommendProductFragment
import app.tabs.DrawableTabIndicator
import app.ui.RefreshTimeFormatter
import app.core.DensityUtil as DensityUtils
import dialog.CommonDialog
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.community.CommunityListActivity
import com.garvaren.trip.dz.DzAddressActivity
import com.garvaren.trip.leader.LeaderListActivity
import com.garvaren.trip.login.LoginActivity
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.ProductListActivity
import com.garvaren.trip.product.ProductSearchActivity
import com.garvaren.trip.product.ProductSearchListActivity
import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.HotKeyWordBean
import com.garvaren.trip.product.bean.RecommendCategoryBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.SearchTextBean
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.umeng.analytics.MobclickAgent
import dz.viewmodel.DzViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_guda.*
import product.viewmodel.ProductViewModel
import ui.tabstyle.TabTextStyler

/**
 * 首页
 */
class HomeFragment : BaseFragment() {

    /**
     * Pages for the pager, passed by reference to HomePagerAdapter and refilled in
     * onCategoriesLoaded, so their index must match the category at the same position.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Replaced on every category load; onLoadMoreListener reads it, so load-more needs at least
     * one finished category load.
     */
    private lateinit var adapter: HomePagerAdapter

    /**
     * Non-null texts from the last search-text load, handed to bannerView.
     */
    private val bannerTexts = ArrayList<String>()

    /**
     * One adapter instance is reused across loads; onHotWordsLoaded only swaps its data.
     */
    private val hotWordAdapter = SearchGudaTagAdapter()

    /**
     * Reloaded from the "search_his" key on each hot-word click when that value is not blank, then
     * written back as JSON.
     */
    private var searchHistory = ArrayList<String>()
    private var keyword: String? = null
    private var refreshHeader: ClassicsHeader? = null

    lateinit var vm: ProductViewModel
    lateinit var dzViewModel: DzViewModel
    /**
     * Built once, on the first showAdDialog call, and reused afterwards.
     */
    private var dialog: CommonDialog? = null
    /**
     * Runs the delayed dialog show on the main thread.
     */
    private val adHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int
        = R.layout.fragment_guda

    /**
     * Most click handlers only start another activity; refresh, load-more and scroll events go to
     * the methods below.
     */
    override fun bindListeners() {
        refreshLayout.setOnRefreshListener { layout -> onRefreshListener(layout) }
        bannerView.setItemOnClickListener { text, position -> onBannerClick(text, position) }
        ViewClicks.of(firstTabLayout).onClick { view -> onFirstTabClick(view) }
        ViewClicks.of(communityLayout).onClick { view -> onCommunityClick(view) }
        ViewClicks.of(mainTabLayout).onClick { view -> onMainTabClick(view) }
        ViewClicks.of(secondTabLayout).onClick { view -> onSecondTabClick(view) }
        ViewClicks.of(thirdTabLayout).onClick { view -> onThirdTabClick(view) }
        ViewClicks.of(fourthTabLayout).onClick { view -> onFourthTabClick(view) }
        ViewClicks.of(teamLeaderLayout).onClick { view -> onTeamLeaderClick(view) }
        ViewClicks.of(photographyLayout).onClick { view -> onPhotographyClick(view) }
        ViewClicks.of(dzAddressImage).onClick { view -> onDzAddressClick(view) }
        hotWordAdapter.setOnItemClickListener { adapter, view, position -> onHotWordClick(adapter, view, position) }

        scrollView.setOnVerticalScrollChangeListener { view, scrollY, oldScrollY, scrollState ->
            onScrollChanged(view, scrollY, oldScrollY, scrollState)
        }
        refreshLayout.setOnLoadMoreListener { layout -> onLoadMoreListener(layout) }
    }

    /**
     * Observers use this fragment as lifecycle owner, so their callbacks stop when the fragment is
     * destroyed.
     */
    override fun initView() {
        ImmersionBar.with(this).titleBar(toolbarLayout).statusBarColor(R.color.white).statusBarDarkFont(true).init()

        vm = ViewModelProvider(this).get(ProductViewModel::class.java)

        dzViewModel = ViewModelProvider(this).get(DzViewModel::class.java)

        refreshHeader = refreshLayout.getRefreshHeader() as ClassicsHeader?
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)

        // Created through Class.newInstance, which needs an accessible no-argument constructor.
        val indicator = DrawableTabIndicator::class.java.newInstance()
        indicator.attach(tabLayout)
        // Throws NullPointerException if the fragment has no activity or the drawable cannot be
        // loaded; the indicator is 20 dp wide and 6 dp tall, converted to pixels.
        indicator.withDrawable(activity?.let { ContextCompat.getDrawable(it, R.mipmap.ic_tab_indicator_2) }!!)
                .withIndicatorWidth(DensityUtils.dpToPx(20))
                .withIndicatorHeight(DensityUtils.dpToPx(6))
                .apply()

        val styler = TabTextStyler::class.java.newInstance()
        styler.bind(tabLayout)
        // The selected tab is bold at size 14, the others are regular at size 12.
        styler.setUnselectedBold(false)
                .setSelectedBold(true)
                .setUnselectedSize(12f)
                .setSelectedSize(14f)
                .applyStyles()

        // Horizontal, so hot words scroll sideways in one row.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        hotWordRecyclerView.layoutManager = layoutManager

        vm.recommendCategories.observe(this) { onCategoriesLoaded(it) }
        vm.searchTexts.observe(this) { onSearchTextsLoaded(it) }
        vm.hotKeyWords.observe(this) { onHotWordsLoaded(it) }
        vm.recommendDone.observe(this) { onRefreshStateChanged(it) }
        vm.ad.observe(this) { onAdLoaded(it) }
    }

    override fun initData() {
        // Each load starts only while the fragment is attached to an activity.
        activity?.let { vm.loadAd(it, "Home") }
        activity?.let { vm.loadRecommendCategories(it) }
        activity?.let { vm.loadHotKeyWords(it) }
    }

    /**
     * Requires a non-null list. With three categories: three tabs, three pages, and a pager count
     * of three, because HomePagerAdapter takes its count from the list.
     */
    private fun onCategoriesLoaded(list: ArrayList<RecommendCategoryBean>?) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            // Ends an active pull-to-refresh after a 1000 ms delay.
            refreshLayout.finishRefresh(1000)
        }

        tabLayout.removeAllTabs()

        // The pager is reset to the first page before the new adapter is installed.
        viewPager.setCurrentItem(0)

        // On an empty list the old pages are kept, but the new adapter reports a count of zero, so
        // no page is shown.
        if (list!!.size > 0) {
            fragments.clear()
            for (i in list.indices) {
                tabLayout.addTab(tabLayout.newTab().setText(list[i].name))

                // Fragments from earlier loads are cleared first, so indices 0..n-1
                // hold this load's pages. With 2 new: [N0], then [N0,N1]; the pager
                // counts 2 and shows N0 and N1.
                if (i < fragments.size) {
                    fragments.add(i, RecommendProductFragment.newInstance(list[i]))
                } else {
                    fragments.add(RecommendProductFragment.newInstance(list[i]))
                }
            }
        }
        adapter = HomePagerAdapter(childFragmentManager, list, fragments)
        viewPager.setAdapter(adapter)
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which are the same
        // category names.
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Clears the stored texts first; on a null or empty list it returns before setDatas, so
     * bannerView keeps showing its previous data.
     */
    private fun onSearchTextsLoaded(list: ArrayList<SearchTextBean>?) {
        bannerTexts.clear()
        if (list == null || list.size <= 0) {
            return
        }
        // Entries with a null text are skipped: texts [a, null, b] give banner items [a, b].
        for (bean in list) {
            val text = bean.text
            if (text != null) {
                bannerTexts.add(text)
            }
        }
        bannerView.setDatas(bannerTexts)
        bannerView.startViewAnimator()
    }

    /**
     * Sets the same adapter each time, then replaces its data with the list as given, null
     * included.
     */
    private fun onHotWordsLoaded(list: ArrayList<HotKeyWordBean>?) {
        hotWordRecyclerView.setAdapter(hotWordAdapter)
        hotWordAdapter.setList(list)
    }

    /**
     * The emitted value is ignored: any emission ends an active refresh after 1000 ms and marks it
     * unsuccessful.
     */
    private fun onRefreshStateChanged(refreshing: Boolean?) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(1000, false, null)
        }
    }

    /**
     * Only the first popup entry is used; a null ad or an empty popup list shows nothing.
     */
    private fun onAdLoaded(bean: AdBean?) {
        // 首页弹出广告
        val popupList = bean?.popupList
        if (popupList == null || popupList!!.isEmpty()) {
            return
        }
        val innerBean = popupList!![0]
        // 2：每次打开弹出
        if (innerBean.showFrequency == 2) {
            showAdDialog(innerBean)
        } else {
            // 记录今日是否打开过此广告页
            val keyValueStore = KeyValueStore
            // Once per calendar day: the date saved under "HomeAd" is compared with today's
            // yyyy-MM-dd; if they differ, the dialog is shown and today's date is saved, so later
            // loads on the same day skip it.
            if (keyValueStore.getString("HomeAd") != DateUtils.getCurrentTime("yyyy-MM-dd")) {
                showAdDialog(innerBean)
                keyValueStore.put("HomeAd", DateUtils.getCurrentTime("yyyy-MM-dd"))
            }
        }
    }

    /**
     * Stops the banner and reloads categories and hot words; the refresh indicator is closed by
     * onCategoriesLoaded or onRefreshStateChanged.
     */
    private fun onRefreshListener(refreshLayout: RefreshLayout) {
        bannerView.stopViewAnimator()
        activity?.let { vm.loadRecommendCategories(it) }
        activity?.let { vm.loadHotKeyWords(it) }
    }

    /**
     * Moves the clicked keyword to the end of the stored history, then opens search results for
     * it. With history [a, b, c] and a click on b, the saved history becomes [a, c, b]; a new
     * keyword d gives [a, b, c, d].
     */
    private fun onHotWordClick(adapter: BaseRecyclerAdapter<*, *>, view: View?, position: Int) {
        var bean = HotKeyWordBean()
        bean = adapter.data[position] as HotKeyWordBean
        keyword = bean.keyword

        val keyValueStore = KeyValueStore
        if (!keyValueStore.getString("search_his").isNullOrBlank()) {
            searchHistory = JsonUtils.parseList(keyValueStore.getString("search_his"), String::class.java) as ArrayList<String>
        }
        if (searchHistory.size > 0 && searchHistory.contains(keyword)) {
            searchHistory.remove(keyword)
        }
        searchHistory.add(keyword!!)
        keyValueStore.put("search_his", JsonUtils.toJson(searchHistory))
        startActivity(activity?.let { ProductSearchListActivity.createIntent(bean.keyword, bean.id, it) })
    }


    /**
     * Users who are not logged in are sent to the login screen instead of the community list.
     */
    private fun onCommunityClick(view: View) {
        var intent: Intent? = null
        if (!UserSession.instance.isLoggedIn) {
            intent = activity?.let { LoginActivity.createIntent(it) }
        } else {
            intent = activity?.let { CommunityListActivity.newIntent(it) }
        }
        startActivity(intent)
    }


    /**
     * onResume and onStop, together with onHiddenChanged, run the banner animation only while the
     * fragment is visible.
     */
    override fun onResume() {
        super.onResume()
        bannerView.startViewAnimator()
    }

    override fun onStop() {
        super.onStop()
        bannerView.stopViewAnimator()
    }

    override fun onDestroy() {
        adHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // 头部滑出时调整吸顶偏移
    fun onScrollChanged(
            view: View?,
            scrollY: Int,
            oldScrollY: Int,
            scrollState: Int
    ) {
        // While the scroll position is within the header height, the sticky offset follows it.
        // Header 300 px: scrollY 120 gives offset -120; scrollY 350 gives 0.
        if (scrollY <= headerLayout.height && scrollY >= 0) {
            scrollView.setStickyOffset(-scrollY)
        } else {
            scrollView.setStickyOffset(0)
        }
    }

    /**
     * The four shortcut tabs open the product list with types "1" to "4".
     */
    private fun onFirstTabClick(view: View) {
        openProductList("1")
    }

    private fun onSecondTabClick(view: View) {
        openProductList("2")
    }

    private fun onThirdTabClick(view: View) {
        openProductList("3")
    }

    private fun onFourthTabClick(view: View) {
        openProductList("4")
    }

    /**
     * Leader list with type 1; onPhotographyClick opens the same screen with type 2.
     */
    private fun onTeamLeaderClick(view: View) {
        val intent = activity?.let { LeaderListActivity.newIntent(it, 1, "领队") }
        context?.startActivity(intent)
    }

    private fun onPhotographyClick(view: View) {
        val intent = activity?.let { LeaderListActivity.newIntent(it, 2, "摄影") }
        context?.startActivity(intent)
    }

    private fun onDzAddressClick(view: View) {
        startActivity(activity?.let { DzAddressActivity.newIntent(it) })
    }

    private fun openProductList(type: String) {
        startActivity(activity?.let { ProductListActivity.newIntent(type, it) })
    }

    /**
     * Casts the current pager page to RecommendProductFragment and gives it the refresh layout, so
     * that page handles loading more.
     */
    private fun onLoadMoreListener(layout: RefreshLayout) {
        (adapter.getItem(viewPager.getCurrentItem()) as RecommendProductFragment)
                .attachRefreshLayout(
                        refreshLayout
                )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            bannerView.stopViewAnimator()
        } else {
            bannerView.startViewAnimator()
        }
    }

    private fun onBannerClick(text: String, position: Int) {
        startActivity(activity?.let { ProductSearchActivity.createIntent(text, it) })
    }

    /**
     * Requires the host activity to be MainActivity, and switches it to tab index 2.
     */
    private fun onMainTabClick(view: View) {
        (activity as MainActivity).showServiceTab(2)
    }

    /**
     * 弹出广告弹窗
     */
    private fun showAdDialog(bean: AdBean.AdInfoBean) {
        // The dialog is built once, so its image and the ad bound to its click handler come from
        // the first call; later calls only schedule a new show.
        if (dialog == null) {
            val layout = LayoutInflater.from(activity).inflate(R.layout.d_ad_home, null)
            val contentView = layout.findViewById<View>(R.id.d_ad_iv)
            val image = bean.image
            if (image != null) {
                // 加载图片
                ImageLoader.loadCircle((contentView as ImageView), image)
            }
            // Not cancelable: only the close button or a click on the image dismisses it.
            val builder = CommonDialog.Builder(activity).setView(layout)
                    .setCancelable(false).setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnViewClickListener(R.id.d_ad_close) { view -> onAdDialogCloseClick(view) }
                    .setOnViewClickListener(R.id.d_ad_iv) { view -> onAdDialogImageClick(bean, view) }
            dialog = builder.build()
        }
        // Shown after 1000 ms on the main looper; pending shows are removed in onDestroy.
        adHandler.postDelayed({ showAdDialogDelayed() }, 1000)
    }

    private fun onAdDialogCloseClick(view: View) {
        dialog?.dismiss()
    }

    /**
     * The analytics event is sent before the link is checked, so it is logged even when no screen
     * opens; a null link value is logged as the text "null".
     */
    private fun onAdDialogImageClick(bean: AdBean.AdInfoBean, v: View) {
        dialog?.dismiss()
        val map = HashMap<String, Any?>()
        map["LinkType"] = bean.linkType
        map.put("LinkVal", bean.linkVal.toString())
        MobclickAgent.onEventObject(activity, "guda_ad_pop", map)
        var intent: Intent? = null
        try {
            // A blank link value closes the dialog without navigating. Link type 1 opens a web
            // page, type 2 opens product details, any other type does nothing.
            if (bean.linkVal.isNullOrBlank()) {
                return
            }
            if (bean.linkType == 1) {//打开网页
                if (!bean.linkVal.isNullOrBlank()) {
                    intent = activity?.let { activity -> bean.linkVal?.let { WebFullActivity.createUrlIntent(activity, it) } }
                    startActivity(intent)
                }
            } else if (bean.linkType == 2) {//打开商品详情
                startActivity(activity?.let { ProductDetailActivity.newIntent(null, it, bean.linkVal) })
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 显示弹窗
     */
    private fun showAdDialogDelayed() {
        // Does nothing if the dialog has not been built.
        dialog?.show()
    }
}
