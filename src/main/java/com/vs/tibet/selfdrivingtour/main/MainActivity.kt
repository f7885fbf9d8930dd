/*
 * Main screen on BaseMainActivity's tab framework, where the tab count, each tab's fragment and
 * each tab's view all come from the MainActivityTab enum by position. On create it hides the
 * custom trip button and keeps a reference to it. A tab selection is forwarded both to that
 * position's child fragment and to the tab's custom view.
 */
package com.vs.tibet.selfdrivingtour.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import timber.log.Timber

class MainActivity : BaseMainActivity() {

    private var tripButton: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val customTripButton = binding.customTripButton
        customTripButton.visibility = View.GONE
        this.tripButton = customTripButton
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        Timber.d("onTabSelected, position: ${tab?.position} title: ${tab?.text}")

        tab?.let {
            getChildFragment(it.position)?.onTabSelected(it)
            (it.customView as IHomeTabView).onTabSelected(it)
        }
    }

    override fun tabCount(): Int {
        return MainActivityTab.values().size
    }

    override fun createFragmentByPosition(position: Int): Fragment {
        return getMainTabByPosition(position).createFragment(this)
    }

    override fun customView(position: Int, baseMainActivity: BaseMainActivity): View {
        return getMainTabByPosition(position).createTabView(baseMainActivity)
    }

    // 根据TAB index找到对应的主页TAB
    private fun getMainTabByPosition(position: Int): MainActivityTab {
        // A position that matches no enum entry falls back to HOME, so an unknown index builds the
        // home fragment and view instead of failing.
        return MainActivityTab.values().firstOrNull { it.position == position } ?: MainActivityTab.HOME
    }
}
