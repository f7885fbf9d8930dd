/*
 * Shows a banner carousel in a ViewPager2 built from a fixed list of four ProductBannerBean
 * entries through BannerAdapter2. The first entry's second value is 2 and the other three carry 1.
 * Selecting any page other than the first pauses the adapter's player. A SlideShowMoreLayout shows
 * a short toast when it reports show more.
 */
package com.garvaren.trip.product

import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import app.base.ChatBaseActivity
import app.search.ui.BannerAdapter2
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBannerBean

class VpActivity : ChatBaseActivity() {

    var banners = arrayListOf<ProductBannerBean>()

    override fun initData() {
    }

    override fun initView() {
        banners.add(ProductBannerBean("https://media.example/static/image/ceshi.mp4" , 2))
        banners.add(ProductBannerBean("https://media.example/static/image/a.png" , 1))
        banners.add(ProductBannerBean("https://media.example/static/image/a.png" , 1))
        banners.add(ProductBannerBean("https://media.example/static/image/a.png" , 1))

        // bannerAdapter stays null until this line runs, which is why the page callback reads it
        // through bannerAd and checks for null.
        bannerAdapter = BannerAdapter2(banners, this)
        findViewById<ViewPager2>(R.id.vp2).setAdapter(bannerAdapter)
        findViewById<ViewPager2>(R.id.vp2).setCurrentItem(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vp
    }

    private var bannerAdapter: BannerAdapter2? = null

    val bannerAd: BannerAdapter2?
        get() = bannerAdapter

    override fun setListener() {
        findViewById<SlideShowMoreLayout>(R.id.ssml).setOnShowMoreListener(object : SlideShowMoreLayout.OnShowMoreListener{
            override fun onShowMore() {
                onShowMoreClick()
            }

        })

        findViewById<ViewPager2>(R.id.vp2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Page 0 is the only page that does not trigger a pause.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 如果不是第一张就暂停播放
                if (position != 0) {
                    // Any exception from pausing is caught and dropped, so a page change cannot
                    // crash the screen.
                    try {
                        val bannerAd: BannerAdapter2? = bannerAd
                        if (bannerAd != null) {
                            bannerAd.pausePlayer()
                        }
                    } catch (e: Exception) {
                    }
                }

            }
        })

    }

    /**
     * 点击"查看更多"
     */
    private fun onShowMoreClick() {
        // Only shows a toast; no extra banners are loaded.
        Toast.makeText(this, "加载更多", Toast.LENGTH_SHORT).show()
    }

}
