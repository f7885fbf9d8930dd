/*
 * Hosts the pages of the bottom tabs in one container, building each fragment the first time its
 * tab is chosen and afterwards only hiding and showing it. The tabs are added unselected, so
 * selecting one from the intent's tab extra, at start and on each new intent, fires the listener
 * that switches pages. Fragments are looked up again by their tag before any is created, so pages
 * the system restored are reused rather than added a second time.
 */
package com.garvaren.trip

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import app.base.ChatBaseActivity
import app.home.CarHomeFragment
import app.home.ConversationFragment
import app.home.HomeFragment
import app.home.MyFragment

import com.garvaren.trip.service.ServiceFragment

import com.google.android.material.tabs.TabLayout

/**
 * 作用：首页容器：底部五个标签（首页、租车、服务、搭友、我的），intent 的 tab 参数选中对应标签。
 */
class MainActivity : ChatBaseActivity() {

    companion object {
        private const val EXTRA_TAB = "tab"

        val launcher get() = this

        /**
         * CLEAR_TOP with SINGLE_TOP closes any pages above a running MainActivity and delivers the
         * intent to onNewIntent instead of starting a second instance.
         */
        fun newIntent(context: Context, tab: Int): Intent =
            Intent(context, MainActivity::class.java).putExtra(EXTRA_TAB, tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        fun createIntent(context: Context): Intent = newIntent(context, 0)
    }

    private val fragments = arrayOfNulls<Fragment>(5)

    private val tabs: TabLayout get() = findViewById(R.id.main_tabs)

    override fun getLayoutId() = R.layout.activity_main

    override fun initView() {
        // Each tab is added with selected false, so no page shows until showServiceTab selects one
        // and the listener runs.
        resources.getStringArray(R.array.main_tabs).forEach { tabs.addTab(tabs.newTab().setText(it), false) }
    }

    override fun setListener() {
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        showServiceTab(intent.getIntExtra(EXTRA_TAB, 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showServiceTab(intent.getIntExtra(EXTRA_TAB, 0))
    }

    fun showServiceTab(index: Int) {
        // An index with no tab gives null and nothing changes; selecting the tab that is already
        // current counts as a reselect, which does not switch pages.
        tabs.getTabAt(index)?.select()
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.indices.forEach { if (fragments[it] == null) fragments[it] = supportFragmentManager.findFragmentByTag("main_tab_$it") }
        fragments.forEach { it?.let(transaction::hide) }
        val fragment = fragments[index] ?: createTab(index)?.also {
            fragments[index] = it
            transaction.add(R.id.main_container, it, "main_tab_$index")
        }
        fragment?.let(transaction::show)
        // Commits even after the state has been saved, where commit() would throw.
        transaction.commitAllowingStateLoss()
    }

    private fun createTab(index: Int): Fragment? = when (index) {
        0 -> HomeFragment()
        1 -> CarHomeFragment()
        2 -> ServiceFragment()
        3 -> ConversationFragment()
        4 -> MyFragment()
        else -> null
    }
}
