package app.contact

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.core.AppConfig
import app.core.clicks
import app.chat.UserSession
import app.im.ImViewModel as ImModel
import app.resource.ViewIds
import com.garvaren.trip.R
import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.my.FriendMsgActivity
import com.garvaren.trip.my.InteractMsgActivity
import com.garvaren.trip.my.OrderMsgActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.component.action.PopDialogAdapter
import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction
import com.tencent.qcloud.tuikit.timcommon.component.dialog.TUIKitDialog
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIFoldedConversationActivity
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter
import java.util.Collections

class ConversationFragment : BaseFragment() {
    private val viewCache = HashMap<Int, View>()

    private var conversationId: String? = null //当前PopMenu关联的会话ID
    private var popAdapter: PopDialogAdapter? = null
    private val popMenuActions = mutableListOf<PopMenuAction>()
    private var popupWindow: PopupWindow? = null
    private var popMenuList: ListView? = null
    private var presenter: ConversationPresenter? = null
    lateinit var vm: ImModel

    companion object {
        private const val IM_SDK_APP_ID = 0
        private const val OFFLINE_PUSH_BUSINESS_ID = 0L

        /**
         * An empty arguments Bundle is attached so that arguments is non-null.
         */
        fun newInstance(): ConversationFragment {
            val fragment = ConversationFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun initView() {
        vm = ViewModelProvider(this).get(ImModel::class.java)
    }

    override fun initData() {
        // Every new userSig value starts a fresh IM login.
        vm.userSig.observe(this) { info ->
            login(info)
        }
        vm.unreadMessage.observe(this) {
            // A dot is shown for any non-blank count string. The value itself is not parsed.
            if (it.unreadMessageCount.isNullOrBlank()) {
                (getCachedView(ViewIds.orderMsgDot) as ImageView).visibility = View.GONE
            } else {
                (getCachedView(ViewIds.orderMsgDot) as ImageView).visibility = View.VISIBLE
            }
            if (it.unreadInteractCount.isNullOrBlank()) {
                (getCachedView(ViewIds.interactMsgDot) as ImageView).visibility = View.GONE
            } else {
                (getCachedView(ViewIds.interactMsgDot) as ImageView).visibility = View.VISIBLE
            }
            if (it.unreadFriendTrendsCount.isNullOrBlank()) {
                (getCachedView(ViewIds.friendMsgDot) as ImageView).visibility = View.GONE
            } else {
                (getCachedView(ViewIds.friendMsgDot) as ImageView).visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_im_chat
    }

    override fun initClickListeners() {
        clicks(getCachedView(ViewIds.orderMsgLayout) as LinearLayout).onClick {
            startActivity(activity?.let {
                OrderMsgActivity.createIntent(it)
            })
        }

        clicks(getCachedView(ViewIds.interactMsgLayout) as LinearLayout).onClick {
            startActivity(activity?.let {
                InteractMsgActivity.createIntent(it)
            })
        }

        clicks(getCachedView(ViewIds.friendMsgLayout) as LinearLayout).onClick {
            startActivity(activity?.let {
                FriendMsgActivity.createIntent(it)
            })
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Each call creates a new presenter and attaches it to the layout before initDefault runs.
     */
    private fun initConversationList() {
        //聊天面板设置
        presenter?.destroy()
        presenter = ConversationPresenter()
        presenter?.setConversationListener()

        presenter?.setShowType(1)

        getCachedView(ViewIds.conversationLayout)?.let {
            (it as ConversationLayout).setPresenter(presenter)
        }
        getCachedView(ViewIds.conversationLayout)?.let {
            (it as ConversationLayout).initDefault()
        }
        (getCachedView(ViewIds.conversationLayout) as ConversationLayout).conversationList.setItemAvatarRadius(100)
        (getCachedView(ViewIds.conversationLayout) as ConversationLayout).conversationList?.setOnConversationAdapterListener(
            object : OnConversationAdapterListener {
                override fun onItemClick(view: View, position: Int, conversationInfo: ConversationInfo) {
                    // Opening a folded group clears its unread state first, then shows the folded
                    // list.
                    if (conversationInfo.isMarkFold) {
                        getCachedView(ViewIds.conversationLayout)?.let { (it as ConversationLayout).clearUnreadStatusOfFoldItem() }
                        startFoldedConversationActivity()
                    } else {
                        TUIConversationUtils.startChatActivity(conversationInfo)
                    }
                }

                override fun onItemLongClick(view: View, conversationInfo: ConversationInfo) {
                    showItemPopMenu(view, conversationInfo)
                }

                override fun onConversationChanged(dataSource: List<ConversationInfo?>) {
                    // Only the first item is checked, and a null first item leaves the menu open.
                    val firstItem = dataSource.firstOrNull() ?: return
                    if (!TextUtils.isEmpty(conversationId) && conversationId == firstItem.conversationId) {
                        popupWindow?.dismiss()
                    }
                }
            })
        restoreConversationItemBackground()
    }

    /**
     * The conversation list and unread counts are loaded only for a logged-in session. This covers
     * both resuming and un-hiding the fragment.
     */
    override fun onResume() {
        super.onResume()
        if (UserSession.getInstance().isLoggedIn) {
            initConversationList()
            activity?.let { vm.loadUnreadMessage(it) }
            if (!TUILogin.isUserLogined()) activity?.let { vm.loadUserSig(it) }
        }
    }

    /**
     * Hidden/shown switches do not call onResume, so this repeats the same refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && UserSession.getInstance().isLoggedIn) {
            activity?.let { vm.loadUnreadMessage(it) }
            initConversationList()
            if (!TUILogin.isUserLogined()) activity?.let { vm.loadUserSig(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun login(info: ImUserSigBean) {
        TUILogin.login(
            AppConfig.context,
            IM_SDK_APP_ID,
            info.userId,
            info.userSig,
            object : TUICallback() {
                // Offline push is configured only after login succeeds. After that the
                // conversation list is built.
                override fun onSuccess() {
                    val config = V2TIMOfflinePushConfig(
                        OFFLINE_PUSH_BUSINESS_ID,
                        AppConfig.token
                    )
                    V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, object : V2TIMCallback {
                        override fun onSuccess() {}
                        override fun onError(code: Int, desc: String) {}
                    })
                    if (view != null) initConversationList()
                }

                override fun onError(code: Int, desc: String) {
                }
            }
        )
    }


    private fun showItemPopMenu(view: View, conversationInfo: ConversationInfo) {
        initPopMenuAction()

        // A folded group gets only the hide action from initPopMenuAction and is not sorted.
        if (!conversationInfo.isMarkFold) {
            // "Mark read" is offered when there are unread messages or the item is flagged unread.
            // Otherwise "mark unread" is offered.
            if (conversationInfo.unRead > 0) {
                addMarkUnreadPopMenuAction(false)
            } else if (conversationInfo.isMarkUnread) {
                addMarkUnreadPopMenuAction(false)
            } else {
                addMarkUnreadPopMenuAction(true)
            }
            addDeletePopMenuAction()
            val actions = addMoreConversationAction(conversationInfo)
            if (actions != null) {
                popMenuActions.addAll(actions)
            }
            // Orders actions by weight, highest first. The built-in items come out as mark
            // read/unread (900), hide (800), delete (700), with extension items placed by their
            // own weights. This also moves the mark action, which was inserted at index 0, to its
            // weight position.
            Collections.sort(popMenuActions) { action1: PopMenuAction?, action2: PopMenuAction? ->
                action2?.weight!! - action1?.weight!!
            }
        }

        val layout = LayoutInflater.from(activity).inflate(R.layout.conversation_pop_menu_layout, null)

        popMenuList = layout.findViewById(R.id.pop_menu_list)
        // position indexes popMenuActions directly, so the list must not change between
        // setDataSource and a click.
        popMenuList?.setOnItemClickListener { parent, view, position, _ ->
            val action = popMenuActions[position]
            action.actionClickListener?.onActionClick(position, conversationInfo)
            popupWindow!!.dismiss()
            restoreConversationItemBackground()
        }

        val length = popMenuActions.size
        // The pin label is chosen by comparing localized strings. It is swapped to match isTop so
        // the same action reads as pin or unpin.
        for (i in 0 until length) {
            val action = popMenuActions[i]
            if (conversationInfo.isTop) {
                if (action.actionName == resources.getString(R.string.chat_top)) {
                    action.actionName = resources.getString(R.string.quit_chat_top)
                }
            } else {
                if (action.actionName == resources.getString(R.string.quit_chat_top)) {
                    action.actionName = resources.getString(R.string.chat_top)
                }
            }
        }
        popAdapter = PopDialogAdapter()
        popMenuList?.adapter = popAdapter
        popAdapter?.setDataSource(popMenuActions)

        popupWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Setting a background drawable lets outside touches dismiss the window on older platform
        // versions.
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        popupWindow?.setOutsideTouchable(true)
        // The popup is created with WRAP_CONTENT, then its width is set to the measured width of
        // the list content.
        val width = ConversationUtils.getListUnspecifiedWidth(popAdapter, popMenuList)
        popupWindow?.width = width
        // Remembered so onConversationChanged can close this menu when that conversation becomes
        // the first item in the list.
        conversationId = conversationInfo.conversationId
        popupWindow?.setOnDismissListener {
            restoreConversationItemBackground()
            // Reset to empty so the isEmpty check in onConversationChanged stops matching after
            // the menu closes.
            conversationId = ""
        }
        // The menu is anchored at the item's horizontal middle. The offset is negated in
        // right-to-left layouts so it mirrors correctly.
        val halfX = view.width / 2
        val x = (if (LayoutUtil.isRTL()) -halfX else halfX)
        val offsetY = -view.height / 3
        // This is room for three 45dp rows. For example, at density 2 it is 3 × 90 = 270px, and
        // the menu is lifted by this amount when placing it below would overflow.
        val maxDelta = 3 * ScreenUtil.dip2px(45f)

        // Show the menu above the item when it would run past the bottom of the list
        if (offsetY + maxDelta + view.y + view.height > (getCachedView(ViewIds.conversationLayout) as ConversationLayout).bottom) {
            popupWindow?.showAsDropDown(view, x, offsetY - maxDelta, Gravity.TOP or Gravity.START)
        } else {
            popupWindow?.showAsDropDown(view, x, offsetY, Gravity.TOP or Gravity.START)
        }
    }


    /**
     * The shared action list is rebuilt on every long press. It starts from the hide action alone,
     * so actions from an earlier menu never carry over.
     */
    private fun initPopMenuAction() {
        val hiddenAction = PopMenuAction()
        hiddenAction.actionName = resources.getString(R.string.not_display)
        hiddenAction.weight = 800
        hiddenAction.setActionClickListener { position: Int, data: Any? ->
            onHideConversationClicked(
                position,
                data
            )
        }
        val actions: MutableList<PopMenuAction> = java.util.ArrayList()
        actions.add(hiddenAction)
        if (popMenuActions != null) {
            popMenuActions.clear()
        }
        popMenuActions.addAll(actions)
    }

    private fun onHideConversationClicked(position: Int, data: Any?) {
        val conversation = data as ConversationInfo

        // On a folded group, hiding applies to the whole group rather than to a single
        // conversation.
        if (conversation.isMarkFold) {
            (getCachedView(ViewIds.conversationLayout) as ConversationLayout).hideFoldedItem(true)
        } else {
            (getCachedView(ViewIds.conversationLayout) as ConversationLayout).markConversationHidden(conversation)
        }
    }

    private fun addDeletePopMenuAction() {
        val action = PopMenuAction()
        action.setActionClickListener { position: Int, data: Any? ->
            showDeleteConfirm(
                position,
                data
            )
        }
        action.actionName = resources.getString(R.string.chat_delete)
        action.weight = 700
        popMenuActions.add(action)
    }

    private fun showDeleteConfirm(position: Int, data: Any?) {
        var dialog = activity?.getString(R.string.conversation_delete_tips)?.let {
            TUIKitDialog(context)
                .builder()
                .setCancelable(true)
                .setCancelOutside(true)
                .setTitle(it)
                .setDialogWidth(0.75f)
        }?.setPositiveButton(
            activity?.getString(R.string.sure)
        ) {
            (getCachedView(ViewIds.conversationLayout) as ConversationLayout).deleteConversation(data as ConversationInfo)
        }?.setNegativeButton(
            activity?.getString(R.string.cancel)
        ) {
        }
        dialog?.show()
    }

    private fun addMarkUnreadPopMenuAction(markUnread: Boolean) {
        val action = PopMenuAction()
        action.setActionClickListener { _: Int, data: Any? -> onMarkUnreadClicked(markUnread, data) }

        if (markUnread) {
            action.actionName = resources.getString(R.string.mark_unread)
        } else {
            action.actionName = resources.getString(R.string.mark_read)
        }
        action.weight = 900
        popMenuActions.add(0, action)
    }

    private fun onMarkUnreadClicked(markUnread: Boolean, data: Any?) {
        (getCachedView(ViewIds.conversationLayout) as ConversationLayout).markConversationUnread(data as ConversationInfo, markUnread)
    }

    /**
     * Extension items come from the TUICore extension registry. Entries with empty text are
     * skipped, and each keeps the weight its extension supplies.
     */
    private fun addMoreConversationAction(conversationInfo: ConversationInfo): List<PopMenuAction> {
        val moreActions: MutableList<PopMenuAction> = java.util.ArrayList()
        val param: MutableMap<String, Any?> = HashMap()
        param["context"] = context
        param["keyConversationInfo"] = conversationInfo

        val extensionList = TUICore.getExtensionList(
            "ConversationPopMenuExtensionClassicID",
            param
        )
        for (extensionInfo in extensionList) {
            val extensionText: String? = extensionInfo.text
            if (TextUtils.isEmpty(extensionText)) {
                continue
            }

            val action = PopMenuAction()
            action.setActionClickListener { position: Int, data: Any? ->
                onExtensionItemClicked(
                    extensionInfo,
                    position,
                    data
                )
            }
            action.weight = extensionInfo.weight
            action.actionName = extensionText
            moreActions.add(action)
        }
        return moreActions
    }

    private fun onExtensionItemClicked(extensionInfo: TUIExtensionInfo, position: Int, data: Any?) {
        val listener = extensionInfo.extensionListener
        if (listener != null) {
            listener.onClicked(null)
        }
    }

    /**
     * Clears the adapter's pressed highlight and redraws only the row at currentPosition. It does
     * nothing if no adapter is set or no row is marked as clicked.
     */
    private fun restoreConversationItemBackground() {
        if ((getCachedView(ViewIds.conversationLayout) as ConversationLayout).conversationList.adapter != null
            && (getCachedView(ViewIds.conversationLayout) as ConversationLayout).conversationList.adapter.isClick
        ) {
            (getCachedView(ViewIds.conversationLayout) as ConversationLayout).conversationList.adapter.isClick = false
            (getCachedView(ViewIds.conversationLayout) as ConversationLayout).conversationList.adapter.notifyItemChanged(
                (getCachedView(ViewIds.conversationLayout) as ConversationLayout).conversationList.adapter.currentPosition
            )
        }
    }

    private fun startFoldedConversationActivity() {
        val intent = Intent(activity, TUIFoldedConversationActivity::class.java)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released here rather than in onDestroyView, matching its creation
        // outside the view lifecycle.
        if (presenter != null) {
            presenter?.destroy()
            presenter = null
        }
    }

    /**
     * Views are cached by id on first lookup. A null result is not cached, so a lookup made before
     * the view exists is retried later. The cache is emptied in onDestroyView so views from a
     * destroyed hierarchy are never returned.
     */
    private fun getCachedView(resId: Int): View? {
        return viewCache[resId]
            ?: view?.findViewById<View>(resId)?.also { viewCache[resId] = it }
    }
}
