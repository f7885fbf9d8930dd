/*
 * Pages fragments by position, taking the page count and each tab title from the dictionary list
 * and each page from fragmentList at the same index.
 */
package app.product.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evladex.framework.remote.response.DicBean

class ProductPagerAdapter(
    fm: FragmentManager,
    private val list: List<DicBean>,
    private val fragmentList: List<Fragment>
) : FragmentPagerAdapter(fm) {
    /**
     * The count comes from list alone, so fragmentList must have at least as many entries as list
     * for getItem to succeed.
     */
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].value
    }
}
