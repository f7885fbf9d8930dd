/*
 * Lookup screen with no input of its own: it searches users by the Search extra and returns the
 * first match's IM user id under msg with RESULT_OK, or shows the error text as a toast and
 * closes.
 */
package com.garvaren.trip.im

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.im.ImViewModel as ImModel
import toast.ToastUtil
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

class SearchUserActivity : ChatBaseActivity() {
    override fun getLayoutId() = R.layout.activity_search_user
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        // A missing extra becomes the text null through the string template, and that text is what
        // gets searched.
        keyword = "${intent.getStringExtra("Search")}"
        vm = ViewModelProvider(this)
            .get(ImModel::class.java)
        vm.searchUsers(this, keyword)
    }

    override fun initData() {
        vm.userList.observe(this) {
            var msgId = ""
            // A null or empty list still returns RESULT_OK, with msg set to an empty string.
            if (it != null && it.size > 0) {
                msgId = it[0].imUserId
            }
            val intent = Intent()
            intent.putExtra("msg", msgId)
            setResult(RESULT_OK, intent)
            finish()
        }
        vm.message.observe(this) {
            ToastUtil.show(it)
            finish()
        }
    }

    override fun setListener() {
    }

    lateinit var vm: ImModel
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()
    private var keyword = ""
}
