/*
 * Screen that only supplies its layout, activity_community, to ChatBaseActivity; its data, view
 * and listener hooks are left empty.
 */
package com.garvaren.trip.community

import app.base.ChatBaseActivity
import com.garvaren.trip.R

class CommunityActivity : ChatBaseActivity() {

    override fun initData() {
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_community
    }
    override fun setListener() {
    }

}
