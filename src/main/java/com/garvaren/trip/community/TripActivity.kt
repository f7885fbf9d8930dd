/*
 * Shows a read-only list of the days of a post's trip. initView reads the detail bean from the
 * intent, and initData then attaches the adapter and fills it with that bean's trip list. There is
 * no click handling.
 */
package com.garvaren.trip.community

import androidx.recyclerview.widget.RecyclerView
import adapter2.CommunityTripAdapter
import app.base.ChatBaseActivity
import resource.ViewIds
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.gyf.immersionbar.ImmersionBar

class TripActivity : ChatBaseActivity() {

    companion object {
        const val EXTRA_COMMUNITY_DETAIL = "communityDetailBean"

        /**
         * Returns the same key that initView reads, so the extras written in createIntent and the
         * ones read later stay in step.
         */
        fun getExtraKey(): String = EXTRA_COMMUNITY_DETAIL

        fun createIntent(context: android.content.Context, communityDetailBean: CommunityDetailBean): android.content.Intent {
            val intent = android.content.Intent(context, TripActivity::class.java)
            intent.putExtra(getExtraKey(), communityDetailBean)
            return intent
        }
    }

    /**
     * Starts as an empty bean but is always replaced in initView before initData reads trip.
     */
    private var communityDetail: CommunityDetailBean = CommunityDetailBean()
    private var tripAdapter = CommunityTripAdapter()

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white).navigationBarColor(R.color.white).fitsSystemWindows(true).init()
        // A non-null cast, so the activity needs the extra that createIntent always puts in.
        communityDetail = intent.getSerializableExtra(EXTRA_COMMUNITY_DETAIL) as CommunityDetailBean
    }

    override fun initData() {
        findViewById<RecyclerView>(ViewIds.tripList).adapter = tripAdapter
        tripAdapter.setList(communityDetail.trip)
    }

    override fun setListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trip
    }

}
