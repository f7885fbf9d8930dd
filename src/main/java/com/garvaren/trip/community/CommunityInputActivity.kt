/*
 * Shows the activity_community_input layout through ChatBaseActivity, with empty view, data and
 * listener hooks.
 */
package com.garvaren.trip.community

import app.base.ChatBaseActivity
import com.garvaren.trip.R

class CommunityInputActivity : ChatBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_community_input
    }
    override fun initView() {

    }
    override fun initData() {
    }

    override fun setListener() {

    }

    companion object
}
