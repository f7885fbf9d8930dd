/*
 * Builds a screen with a two-page pager (a conversation list and a contact list), a styled tab bar
 * kept in step with the pager, and a pop-up menu tied to a menu button. initView styles the status
 * bar and tabs, raises a header extension into a container, builds the menu, fills the pager and
 * then links tabs and pager both ways. Button clicks show or hide the menu, and each menu action
 * opens a screen by name through TUICore and then hides the menu. conversationMenu is the state
 * shared by setup, toggling and action handling.
 */
package app.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import app.core.ViewClicks
import app.order.ui.OrderPagerAdapter
import app.resource.ViewIds
import app.tabs.DrawableTabIndicator
import app.core.DensityUtil as DensityUtils
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.timcommon.component.action.PopActionClickListener
import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction
import com.tencent.qcloud.tuikit.tuicontact.minimalistui.widget.Menu
import app.contact.ContactListFragment
import ui.tabstyle.TabTextStyler

class ConversationFragment : BaseFragment() {
    /**
     * initPagerAdapter clears and refills this list on each call, so pages are not added twice.
     * Their order sets the page index: 0 is conversations and 1 is contacts.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_da_you
    companion object {}
    override fun initView() {

        ImmersionBar.with(this)
            .titleBar(requireView().findViewById<View>(ViewIds.titleBar))
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()

        // 初始化 TabLayout
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        // 应用自定义指示器样式
        val indicator = DrawableTabIndicator::class.java.newInstance().apply {
            attach(tabLayout)
        }

        // This is null when the fragment has no activity, and the !! below then throws, so
        // initView needs an attached activity.
        val resources = activity?.let { ContextCompat.getDrawable(it, R.mipmap.ic_tab_indicator_2) }

        indicator.withDrawable(resources!!)
            .withIndicatorWidth(DensityUtils.dpToPx(20))
            .withIndicatorHeight(DensityUtils.dpToPx(6))
            .apply()  // 应用样式

        // Like the indicator, this is created by reflection, so it needs a public no-argument
        // constructor.
        val stylerInstance = TabTextStyler::class.java.newInstance()
        stylerInstance.bind(tabLayout)
        // Both states are bold, so only the size tells them apart: the selected tab is 20sp and
        // the others are 16sp.
        stylerInstance.setUnselectedBold(true)    // 未选中加粗
            .setSelectedBold(true)      // 选中加粗
            .setUnselectedSize(16f)     // 未选中16sp
            .setSelectedSize(20f)       // 选中20sp
            .applyStyles()               // 立即生效

        TUICore.raiseExtension("TUIConversationListHeaderClassicID",requireView().findViewById<FrameLayout>(ViewIds.headerContainer),null);

        //添加菜单
        setConversationMenu()
        initPagerAdapter()
        val viewPager = requireView().findViewById<ViewPager2>(ViewIds.view_pager)
        bindTabAndPager(tabLayout, viewPager)


    }

    override fun initListener() {
        // 点击菜单按钮时显示/隐藏菜单
        ViewClicks.of(requireView().findViewById<ImageView>(ViewIds.menuButton))
            .subscribe { view -> toggleMenu(view) }
    }

    override fun initData() {
    }



    private fun bindTabAndPager(tabLayout: TabLayout, viewPager: ViewPager2) {
        // Tab -> ViewPager
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab would throw here. Tab index equals page index because both come from
                // the same fragment order.
                viewPager.setCurrentItem(tab?.position!!, true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // This is the reverse link. When it selects a tab that is already selected, TabLayout
        // calls onTabReselected, which is empty, so the two listeners do not loop.
        viewPager.registerOnPageChangeCallback(PagerToTabCallback(tabLayout))
    }

    private class PagerToTabCallback(
        private val layout: TabLayout
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // getTabAt returns null for an index with no tab, and ?. then skips the select.
            layout.getTabAt(position)?.select()
            super.onPageSelected(position)
        }

    }


    private fun initPagerAdapter() {

        fragments.clear()
        fragments.add(app.contact.ConversationFragment.newInstance())
        fragments.add(ContactListFragment.newInstance())
        // The adapter gets the shared list, so the pages follow its order.
        val pagerAdapter = OrderPagerAdapter(this)
        pagerAdapter.fragments = fragments
        requireView().findViewById<ViewPager2>(ViewIds.view_pager).adapter = pagerAdapter

    }


    private fun setConversationMenu()
    {
        conversationMenu = Menu(activity,requireView().findViewById(ViewIds.menuButton))

        val listener =
        PopActionClickListener { position, data ->
            onMenuActionClick(position, data)
        }
        // The order of adds decides the position that onMenuActionClick receives: 0 is add friend
        // and 1 is start group chat.
        val menuActions: MutableList<PopMenuAction> = java.util.ArrayList()
        val action: PopMenuAction = PopMenuAction()
        action.actionName = "添加好友"
        action.actionClickListener = listener
        action.iconResId = R.mipmap.ic_chat_add_friend
        menuActions.add(action)

        val action2 = PopMenuAction()
        action2.actionName = "发起群聊"
        action2.iconResId = R.mipmap.ic_chat_new_group
        action2.actionClickListener = listener
        menuActions.add(action2)

        conversationMenu?.setMenuAction(menuActions)
    }

    private var conversationMenu: Menu? = null


    // 自定义菜单点击监听器
    private fun onMenuActionClick(type: Int, data: Any?) {
        // The cast throws if data is null or not a PopMenuAction.
        val action = data as PopMenuAction
        // 处理菜单项点击事件
        when (type) {
            0 -> {
                // 添加好友
                val bundle = Bundle()
                bundle.putBoolean("isGroup", false)
                TUICore.startActivity("AddMoreActivity", bundle)
            }

            1 -> {
                // 发起群聊
                val bundle = Bundle()
                bundle.putInt("type", 1)
                TUICore.startActivity("StartGroupChatActivity", bundle)
            }
        }
        // This runs for every position, including ones that match no branch, so the menu always
        // closes after a click.
        conversationMenu?.hide()
    }


    // 当需要显示/隐藏菜单时
    fun toggleMenu(anchorView: View) {
        // Nothing happens until setConversationMenu has set the menu.
        conversationMenu?.let {
            if (it.isShowing) it.hide() else it.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
