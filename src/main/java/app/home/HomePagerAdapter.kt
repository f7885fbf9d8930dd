/*
 * Backs the home pager: the page count and titles come from the category list, and the pages from
 * the parallel fragment list.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.garvaren.trip.product.bean.RecommendCategoryBean

/**
 * Both lists are held by reference, so getItem at position n needs a fragment at index n for every
 * category.
 */
class HomePagerAdapter(
        fm: FragmentManager
        , private val list: List<RecommendCategoryBean>,
        private val fragmentList: List<Fragment>
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].name
    }
}
