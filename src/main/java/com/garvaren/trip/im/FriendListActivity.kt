/*
 * Shows the chat contact list through a ContactLayout driven by a ContactPresenter, and routes row
 * taps to other contact screens. initView sets up the immersive bar, creates the presenter,
 * registers its friend-list listener, attaches it to the layout before initDefault, then installs
 * the click handler. Rows 0 to 2 open the new-friend, group-list and blacklist pages; later rows
 * either call a pinned item's extension listener or open a friend profile. Views are looked up
 * through findViewCached and kept in viewCache.
 */
package com.garvaren.trip.im

import android.app.Activity
import android.content.Intent
import android.view.View
import app.base.ChatBaseActivity
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.BlackListActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupListActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.NewFriendActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactLayout
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter

class FriendListActivity : ChatBaseActivity() {
    override fun getLayoutId() = R.layout.activity_friend_list
    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(findViewCached(R.id.llTitle))
            .navigationBarColor(R.color.white)
            .init()
        // Must be assigned before setPresenter reads it, because reading the lateinit field
        // earlier throws.
        presenter = ContactPresenter()
        presenter.setFriendListListener()
        findViewCached<ContactLayout>(R.id.ll_tui)!!.setPresenter(presenter)
        findViewCached<ContactLayout>(R.id.ll_tui)!!.initDefault()
        // Kept as an Activity so the extension listener receives an activity context, not the app
        // context used for the intents.
        val context: Activity = this
        findViewCached<ContactLayout>(R.id.ll_tui)!!.contactListView.setOnItemClickListener { position, contactBean ->
            when (position) {
                0 -> {
                    val intent2 = Intent(
                        ServiceInitializer.getAppContext(),
                        NewFriendActivity::class.java
                    )
                    // Started from the application context, which is not an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is required for startActivity to work.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ServiceInitializer.getAppContext().startActivity(intent2)
                }

                1 -> {
                    val intent3 = Intent(
                        ServiceInitializer.getAppContext(),
                        GroupListActivity::class.java
                    )
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ServiceInitializer.getAppContext().startActivity(intent3)
                }

                2 -> {
                    val intent4 = Intent(
                        ServiceInitializer.getAppContext(),
                        BlackListActivity::class.java
                    )
                    intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ServiceInitializer.getAppContext().startActivity(intent4)
                }

                else -> if (contactBean!!.isTop && contactBean.getExtensionListener() != null) {
                    // Pinned rows with an extension listener get a map holding this activity under
                    // the key context instead of a profile screen.
                    val param = HashMap<String, Any?>()
                    param["context"] = context
                    contactBean.getExtensionListener().onClicked(param)
                } else {
                    val intent = Intent(
                        ServiceInitializer.getAppContext(),
                        FriendProfileActivity::class.java
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The whole contact bean travels as the content extra for
                    // FriendProfileActivity to read.
                    intent.putExtra("content", contactBean)
                    ServiceInitializer.getAppContext().startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
    }

    override fun setListener() {
    }

    private lateinit var presenter: ContactPresenter

    private val viewCache by lazy { mutableMapOf<Int, View?>() }
    /**
     * Returns the cached view if present; otherwise calls findViewById and caches only a non-null
     * result, so a missing id is looked up again each call. The cast to T is unchecked, so a wrong
     * type fails only where the caller uses it.
     */
    private fun <T : View?> Activity.findViewCached(id: Int): T? {
        return viewCache[id] as? T ?: run {
            findViewById<T>(id)?.also { viewCache[id] = it }
        }
    }

    companion object {
    }
}
