/*
 * Builds a tabbed screen: four MisaLiaFragment pages, created with the values 0, 3, 4 and 5, go
 * into a ViewPager2. The TabLayout and the pager are then linked in both directions. initView runs
 * setupViewPager before bindTabWithPager, so the pager already has its adapter when the listeners
 * attach.
 */
package com.garvaren.trip.dz

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.ChatBaseActivity
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import misalia.MisaLiaFragment
import misalia.FragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_dz_list.*

class MisaLiaActivity : ChatBaseActivity() {
    // Filled once by setupViewPager; calling it a second time would append a second set of pages.
    private val fragments: MutableList<Fragment> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_dz_list
    }

    override fun initData() {

    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, MisaLiaActivity::class.java)
            return intent
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()

        setupViewPager()

        bindTabWithPager(dz_list_tab_root, view_pager)
    }

    override fun setListener() {

    }
    // Tab taps move the pager and swipes select the tab. The echo ends because selecting an
    // already selected tab only triggers onTabReselected, which is empty.
    fun bindTabWithPager(tabLayout: TabLayout, viewPager: ViewPager2) {
        tabLayout.addOnTabSelectedListener(TabSelectionListener(viewPager))
        viewPager.registerOnPageChangeCallback(PageChangeListener(tabLayout))
    }
    fun setupViewPager() {
        fragments.add(MisaLiaFragment.FACTORY.newInstance(0))
        fragments.add(MisaLiaFragment.FACTORY.newInstance(3))
        fragments.add(MisaLiaFragment.FACTORY.newInstance(4))
        fragments.add(MisaLiaFragment.FACTORY.newInstance(5))
        val viewPagerAdapter = FragmentPagerAdapter(this)
        viewPagerAdapter.fragments = fragments
        view_pager.adapter = viewPagerAdapter
    }


}
