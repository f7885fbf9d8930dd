/*
 * Fragment extension properties for the fragment_guda layout: refresh and scroll containers, text
 * banner, tabs and pager, hot-word list, toolbar and header, tab entry views and the custom-trip
 * image. Each read looks the view up through requireView, so it works only while the fragment has
 * a view. Nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.fragment_guda

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.garvaren.trip.R
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.superluo.textbannerlibrary.TextBannerView

/**
 * refreshLayout is also declared on Fragment in the fragment_dz1 package; a file importing both
 * gets an ambiguity.
 */
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.bannerView: TextBannerView get() = requireView().findViewById(R.id.bannerView)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
/**
 * A ViewPager from androidx.viewpager, not ViewPager2.
 */
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.scrollView: ConsecutiveScrollerLayout get() = requireView().findViewById(R.id.scrollView)
val Fragment.hotWordRecyclerView: RecyclerView get() = requireView().findViewById(R.id.hotWordRecyclerView)
val Fragment.toolbarLayout: LinearLayout get() = requireView().findViewById(R.id.toolbarLayout)
val Fragment.headerLayout: LinearLayout get() = requireView().findViewById(R.id.headerLayout)
/**
 * The tab and section entries are typed as plain View, so only View members are reachable without
 * a cast.
 */
val Fragment.firstTabLayout: View get() = requireView().findViewById(R.id.firstTabLayout)
val Fragment.secondTabLayout: View get() = requireView().findViewById(R.id.secondTabLayout)
val Fragment.thirdTabLayout: View get() = requireView().findViewById(R.id.thirdTabLayout)
val Fragment.fourthTabLayout: View get() = requireView().findViewById(R.id.fourthTabLayout)
val Fragment.mainTabLayout: View get() = requireView().findViewById(R.id.mainTabLayout)
val Fragment.communityLayout: View get() = requireView().findViewById(R.id.communityLayout)
val Fragment.teamLeaderLayout: View get() = requireView().findViewById(R.id.teamLeaderLayout)
val Fragment.photographyLayout: View get() = requireView().findViewById(R.id.photographyLayout)
val Fragment.dzAddressImage: ImageView get() = requireView().findViewById(R.id.dzAddressImage)
