/*
 * Gives a ViewPager2 its pages from a caller-assigned fragment list. createFragment returns the
 * item at the position and getItemCount returns the list size, so fragments must be filled before
 * the pager asks.
 */
package app.order.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OrderPagerAdapter : FragmentStateAdapter {

    var fragments: List<Fragment> = mutableListOf()


    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)
    constructor(fragment: Fragment) : super(fragment)

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
