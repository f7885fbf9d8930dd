/*
 * Shows the contact list from the contacts UI kit and sends taps on its rows to other screens.
 * initView creates the ContactPresenter and registers its friend-list listener. It then gives the
 * presenter to the ContactLayout in the fragment's view, sets up the layout's defaults and
 * attaches the click handler. Rows 0 to 2 open fixed activities; any later row opens a friend
 * profile or hands off to the row's own extension listener.
 */
package app.contact

import android.content.Intent
import android.os.Bundle
import com.garvaren.trip.R
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.BlackListActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupListActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.NewFriendActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactLayout
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter
import app.resource.ViewIds
import app.base.BaseFragment
import java.util.HashMap

class ContactListFragment : BaseFragment() {

    /**
     * Null until initView runs; initView creates it and then reads it through !!.
     */
    private var mContactPresenter: ContactPresenter? = null

    companion object {
        /**
         * Attaches an empty argument Bundle, so arguments is non-null but holds no keys.
         */
        fun newInstance(): ContactListFragment {
            val args = Bundle()
            val fragment = ContactListFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_friend_list
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun initView() {
        mContactPresenter = ContactPresenter()
        mContactPresenter!!.setFriendListListener() //init 控件
        // requireView throws IllegalStateException if this runs before the fragment's view exists.
        val contactLayout = requireView().findViewById<ContactLayout>(ViewIds.contactLayout)
        contactLayout.setPresenter(mContactPresenter)
        contactLayout.initDefault()
        contactLayout.contactListView.setOnItemClickListener { position, contactItemBean ->
            when (position) {
                // 新的朋友
                0 -> {
                    val intent = Intent(ServiceInitializer.getAppContext(), NewFriendActivity::class.java)
                    // Activities started from the application context rather than from an Activity
                    // need FLAG_ACTIVITY_NEW_TASK, which is why every branch adds it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ServiceInitializer.getAppContext().startActivity(intent)
                }
                // 群聊
                1 -> {
                    val intent = Intent(ServiceInitializer.getAppContext(), GroupListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ServiceInitializer.getAppContext().startActivity(intent)
                }
                // 屏蔽名单
                2 -> {
                    val intent = Intent(ServiceInitializer.getAppContext(), BlackListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ServiceInitializer.getAppContext().startActivity(intent)
                }
                else -> {
                    // A row opens the profile screen unless it is a top row that also has an
                    // extension listener; row 5 with isTop true and a listener set calls the
                    // listener instead.
                    if (!contactItemBean.isTop || contactItemBean.extensionListener == null) {
                        // 跳转到联系人资料页面
                        val starter = Intent(ServiceInitializer.getAppContext(), FriendProfileActivity::class.java)
                        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        starter.putExtra("content", contactItemBean)
                        ServiceInitializer.getAppContext().startActivity(starter)
                    } else {
                        // The listener gets the fragment's context under the key "context"; it is
                        // null if the fragment is detached.
                        val param: MutableMap<String?, Any?> = HashMap()
                        param["context"] = context
                        contactItemBean.extensionListener.onClicked(param)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
