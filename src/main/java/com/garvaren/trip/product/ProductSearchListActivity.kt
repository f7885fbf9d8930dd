/*
 * Shows product search results for the keyword and optional search key received from
 * ProductSearchActivity, with one tab per DicBean category. initView reads the extras, styles the
 * tab layout and asks ProductViewModel to load page 1. The dicList observer then builds one
 * SearchResultFragment per category, each given the same keyword and search key, and binds them to
 * a ViewPager that drives the TabLayout. Tapping the search text or the button returns to
 * ProductSearchActivity with the current keyword and closes this screen. Page start and end go to
 * the analytics agent in onResume and onPause.
 */
package com.garvaren.trip.product

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.product.adapter.ProductPagerAdapter
import app.search.ui.SearchResultFragment
import app.tabs.DrawableTabIndicator
import ui.tabstyle.TabTextStyler
import app.core.DensityUtil as DensityUtils
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DicBean
import com.umeng.analytics.MobclickAgent
import product.viewmodel.ProductViewModel

/**
 * 产品搜索列表页面
 *
 */
class ProductSearchListActivity : ChatBaseActivity() {

    lateinit var vm: ProductViewModel
    //搜索关键字
    var keyword: String? = null
    /**
     * Null for typed or history searches; holds a hot keyword's id when one was tapped.
     */
    var searchKey: String? = null
    /**
     * Page number sent with the first load in initView.
     */
    var initialPage = 1

    private var tabsLoaded = false
    var fragments = ArrayList<Fragment>()
    lateinit var adapter: ProductPagerAdapter

    /**
     * 初始展示的tab
     */
    var initialTabIndex = 0

    companion object {
        fun createIntent(keyword: String?, searchKey: String?, context: Context): Intent {
            val intent = Intent(context, ProductSearchListActivity::class.java)
            // Both extras use the key constants of ProductSearchActivity, and initView reads them
            // back with the same constants.
            intent.putExtra(ProductSearchActivity.keywordExtra, keyword)
            intent.putExtra(ProductSearchActivity.searchKeyExtra, searchKey)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_search_list
    }

    override fun initView() {
        //状态栏颜色
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.statusBarView))
            .statusBarColor(R.color.white)
            .init()

        keyword = intent.getStringExtra(ProductSearchActivity.keywordExtra)
        searchKey = intent.getStringExtra(ProductSearchActivity.searchKeyExtra)
        findViewById<TextView>(R.id.etKeywords).text = keyword
        //Tab 样式
        val drawable = getDrawable(R.mipmap.ic_tab_indicator_2)
        // The custom indicator is only attached when the drawable loads.
        drawable?.let {
            val indicator = DrawableTabIndicator()
            indicator.attach(findViewById<TabLayout>(R.id.tabLayout_search))
            indicator.withDrawable(it)
                .withIndicatorWidth(DensityUtils.dpToPx(20))
                .withIndicatorHeight(DensityUtils.dpToPx(6))
                .apply()
        }

        val lay = findViewById<TabLayout>(R.id.tabLayout_search)
        val styler = TabTextStyler()
        styler.bind(lay)
        // Selected tab text is bold at size 14, and the other tabs are normal at size 12.
        styler.setUnselectedBold(false).setSelectedBold(true)
            .setUnselectedSize(12f).setSelectedSize(14f)
            .applyStyles()

        // vm
        vm = ViewModelProvider(this)[ProductViewModel::class.java]
        // The categories come back through vm.dicList, which is observed in initData.
        vm.loadProductsByType(this, null, keyword, searchKey, initialPage)
    }

    override fun setListener() {
        ViewClicks.of(findViewById<ImageView>(R.id.ivBack)).onClick { onBackClick(it) }

        ViewClicks.of(findViewById<TextView>(R.id.tvSearch)).onClick { onRetryClick(it) }
        ViewClicks.of(findViewById<TextView>(R.id.etKeywords)).onClick { onSearchTextClick(it) }
    }

    override fun initData() {
        vm.dicList.observe(this) { onTabsLoaded(it) }
    }

    /**
     * Each non-empty delivery appends fragments rather than replacing them. Fragments follow the
     * DicBean list order, and ProductPagerAdapter gets the same list, so tab i and page i come
     * from the same entry.
     */
    fun onTabsLoaded(tabs: ArrayList<DicBean>?) {
        if (tabs!!.size > 0) {
            tabsLoaded = true
            for (tab: DicBean in tabs) {
                if (!tabsLoaded) {
                    findViewById<TabLayout>(R.id.tabLayout_search).addTab(
                        findViewById<TabLayout>(R.id.tabLayout_search).newTab().setText(tab.value)
                    )
                }
                fragments.add(SearchResultFragment.newInstance(tab, keyword, searchKey))
            }

            adapter = ProductPagerAdapter(supportFragmentManager, tabs, fragments)
            val vp = findViewById<ViewPager>(R.id.viewPager)
            vp.adapter = adapter
            // Keeps up to 10 pages on each side of the current one alive, so moving among up to 11
            // category tabs does not rebuild their fragments.
            vp.offscreenPageLimit = 10
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout_search)
            // setupWithViewPager fills the TabLayout from the adapter's pages and keeps tab and
            // page selection in step.
            tabLayout.setupWithViewPager(vp)
            // initialTabIndex 0 selects the first category.
            val tabIndex = tabLayout.getTabAt(initialTabIndex)
            tabLayout.selectTab(tabIndex)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume, so each visible stretch of this page is reported as
        // one start and end.
        MobclickAgent.onPageEnd("搜索_列表")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("搜索_列表")
    }

    private fun onBackClick(v: View?) {
        finish()
    }


    /* *************************************************************************
     * *
     * * -------------------------- 跳转逻辑 ----------------------------
     * *
     * ************************************************************************/

    private fun relaunchSearch(k: String?, searchKey: String?) {
        // Only the keyword is forwarded, and it becomes the hint on the search page. Finishing
        // removes this results page from the back stack.
        startActivity(ProductSearchActivity.createIntent(k, this))
        finish()
    }

    /**
     * 回到搜索页重新搜索
     */
    private fun onRetryClick(v: View?) {
        relaunchSearch(keyword, searchKey)
    }

    /**
     * 回到搜索页重新搜索
     */
    private fun onSearchTextClick(v: View?) {
        relaunchSearch(keyword, searchKey)
    }
}
