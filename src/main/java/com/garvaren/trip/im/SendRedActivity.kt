/*
 * Lets the user build a points red packet for a one-to-one or group chat and send it. initView
 * reads the "Type" and "GroupId" extras, hides the group-only fields for type 1 and asks the view
 * model for index data. initData observes that data and the later hello message. Edits to the
 * score and count fields keep a running total. The send button validates the input and opens a
 * confirmation popup that compares the total with the user's balance. Confirming calls
 * vm.submitScore, and each hello message that comes back is serialized with Gson, sent as a custom
 * IM message, and closes the activity.
 */
package com.garvaren.trip.im

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.DecimalMath
import app.core.ViewClicks
import app.im.ImViewModel as ImModel
import resource.ViewIds
import app.ui.BottomListDialog
import com.google.gson.Gson
import com.garvaren.trip.R
import com.garvaren.trip.im.bean.SendRedIndexBean
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage
import com.tencent.qcloud.tuikit.tuichat.config.GeneralConfig
import toast.ToastUtil

//发红包
class SendRedActivity : ChatBaseActivity() {

    /**
     * Replaced on each vm.redIndex emission; until then its default groupNum and userScore are
     * what the validation and the popup compare against.
     */
    private var indexBean: SendRedIndexBean = SendRedIndexBean()

    /**
     * Used as the group id in group mode and as the receiver id for sendC2CCustomMessage when type
     * is 1. A missing extra becomes the text "null", because toString is called on the nullable
     * result.
     */
    private var groupId: String = ""
    /**
     * Assigned in initView and read in initData, so initView must run before initData.
     */
    lateinit var vm: ImModel
    var type = 2 //1:单聊 2:群聊
    /**
     * Starts at 3 to match the first dialog item. It is forced to 1 in one-to-one mode and set to
     * 3 or 2 by showTypeDialog. It goes to submitScore and decides whether the total is a product.
     */
    var sendType = 3 //1:单聊红包 2:普通红包 3:拼手气红包
    /**
     * Order matters: showTypeDialog maps position 0 to sendType 3 and position 1 to sendType 2.
     */
    private var redPacketTypes = ArrayList<String>()
    override fun getLayoutId(): Int {
        return R.layout.activity_send_red
    }

    override fun setListener() {
        // The trigger is hidden in one-to-one mode, so the type can change only in group mode.
        ViewClicks.clicks(findCachedView<TextView>(ViewIds.sendRedType)).onClick {
            showTypeDialog()
        }

        // Quick checks before the popup opens; sendRedPacket repeats them when the user confirms.
        ViewClicks.clicks(findCachedView<ImageView>(ViewIds.sendRedBtn)).onClick {
            if (type == 2) {
                val num = findCachedView<EditText>(ViewIds.sendRedNum).text.toString()
                if (num.isNullOrBlank() || num == "0") {
                    ToastUtil.show("请输入红包数量")
                    return@onClick
                }
                // For example, with groupNum 5 a count of 6 is rejected.
                if (num.toInt() > indexBean.groupNum) {
                    ToastUtil.show("红包个数不可超过当前群聊人数")
                    return@onClick
                }
            }
            val amount = findCachedView<EditText>(ViewIds.sendRedScore).text.toString()
            if (amount.isNullOrBlank() || amount == "0") {
                ToastUtil.show("请输入积分")
                return@onClick
            }
            showPopup()
        }


        // Keeps sendRedTotal in step with the score field, since showPopup later parses that text
        // as a Double.
        findCachedView<EditText>(ViewIds.sendRedScore).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                when (type) {
                    1 -> {
                        findCachedView<TextView>(ViewIds.sendRedTotal).text = s.toString().toString()
                    }
                    else -> {
                        // In group mode the total changes only when both fields are non-blank;
                        // otherwise the previous total stays. For a normal packet (2) the total is
                        // amount times count, so 2 points and count 5 gives 10. For a lucky packet
                        // (3) the entered score already is the total.
                        val num = findCachedView<EditText>(ViewIds.sendRedNum).text.toString()
                        if (!num.isNullOrBlank() && !s.toString().isBlank()) {
                            if (sendType == 2) {
                                findCachedView<TextView>(ViewIds.sendRedTotal).text =
                                    DecimalMath
                                        .multiply2(s.toString().toDouble(), num.toDouble()).toString()
                            } else {
                                findCachedView<TextView>(ViewIds.sendRedTotal).text = s.toString()
                            }
                        }
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Mirror of the score watcher, so editing either field recomputes the same total.
        findCachedView<EditText>(ViewIds.sendRedNum).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val amount = findCachedView<EditText>(ViewIds.sendRedScore).text.toString()
                if (!amount.isNullOrBlank() && !s.toString().isBlank()) {
                    if (sendType == 2) {
                        findCachedView<TextView>(ViewIds.sendRedTotal).text =
                            DecimalMath
                                .multiply2(s.toString().toDouble(), amount.toDouble()).toString()
                    } else {
                        findCachedView<TextView>(ViewIds.sendRedTotal).text = amount
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun initData() {
        // Each emission also sets the title hint, which sendRedPacket uses as the default title.
        vm.redIndex.observe(this) { h1: SendRedIndexBean ->
            indexBean = h1
            findCachedView<TextView>(ViewIds.sendRedGroupNum).text =
                "本群共${indexBean.groupNum}人"


            findCachedView<TextView>(ViewIds.sendRedTips).text = indexBean.tips
            findCachedView<EditText>(ViewIds.sendRedTitle).hint = h1.scoreRedPacketIntro
        }
        // Each emission is taken as a created packet. RESULT_OK is set before the IM send,
        // whatever the callback then reports.
        vm.helloMessage.observe(this) {
            setResult(Activity.RESULT_OK, Intent())
            val gson = Gson()
            var helloMessage = CustomHelloMessage()
            helloMessage = it
            val chatInfoJson = gson.toJson(helloMessage)
            // Type 1 sends a C2C custom message to groupId. Any other type sends a group custom
            // message at normal priority. Both paths finish the activity on success or error, and
            // success also sets GeneralConfig.setReChat(true).
            when (type) {
                1 -> {
                    //单聊
                    V2TIMManager.getInstance()
                        .sendC2CCustomMessage(
                            chatInfoJson.toByteArray(),
                            groupId,
                            object : V2TIMValueCallback<V2TIMMessage> {
                                override fun onSuccess(message: V2TIMMessage?) {
                                    GeneralConfig.setReChat(true)
                                    finish()
                                }

                                override fun onError(i: Int, s: String?) {
                                    ToastUtil.show(s)
                                    finish()
                                }
                            })
                }
                else -> {
                    V2TIMManager.getInstance()
                        .sendGroupCustomMessage(
                            chatInfoJson.toByteArray(),
                            groupId,
                            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
                            object : V2TIMValueCallback<V2TIMMessage> {
                                override fun onSuccess(message: V2TIMMessage?) {
                                    GeneralConfig.setReChat(true)
                                    finish()
                                }

                                override fun onError(i: Int, s: String?) {
                                    ToastUtil.show(s)
                                    finish()
                                }
                            })
                }
            }
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_bg_w)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        type = intent.getIntExtra("Type", 2)
        groupId = intent.getStringExtra("GroupId").toString()
        // The view model is scoped to this activity, so both observers in initData see what
        // loadRedIndex and submitScore publish.
        vm = ViewModelProvider(this).get(ImModel::class.java)
        // One-to-one mode hides the type picker, the count row and the group size, fixes sendType
        // to 1, and loads the index without a group id.
        if (type == 1) {
            findCachedView<TextView>(ViewIds.sendRedTypeLabel).visibility = View.GONE
            findCachedView<TextView>(ViewIds.sendRedType).visibility = View.GONE
            findCachedView<LinearLayout>(ViewIds.sendRedNumLayout).visibility = View.GONE
            findCachedView<TextView>(ViewIds.sendRedGroupNum).visibility = View.GONE
            findCachedView<TextView>(ViewIds.sendRedScoreLabel).text =
                "金额（积分）"

            sendType = 1
            vm.loadRedIndex(this)
        } else {
            vm.loadRedIndex(this, groupId)
        }
        redPacketTypes.add("拼手气红包")
        redPacketTypes.add("普通红包")
    }

    private fun showTypeDialog() {
        BottomListDialog().setItems(redPacketTypes)
            .setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                override fun onItemPicked(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long,
                    selectItem: String, itemList: Array<String>
                ) {
                    // The score field is cleared and the total reset to "0", so an amount typed
                    // under the other mode can't carry over. The watcher fired by the clear skips
                    // its update because the text is blank.
                    findCachedView<TextView>(ViewIds.sendRedType).text = selectItem
                    findCachedView<EditText>(ViewIds.sendRedScore).text.clear()
                    findCachedView<TextView>(ViewIds.sendRedTotal).text = "0"
                    when (position) {
                        0 -> {
                            sendType = 3
                            findCachedView<TextView>(ViewIds.sendRedScoreLabel).text =
                                "总金额（积分）"

                        }
                        1 -> {
                            sendType = 2
                            findCachedView<TextView>(ViewIds.sendRedScoreLabel).text =
                                "单个金额（积分）"

                        }
                    }
                }
            })
            .show(supportFragmentManager, "bottomListDialog")
    }

    /**
     * 红包发送
     */
    private fun sendRedPacket() {
        // Runs from the popup's send button. In one-to-one mode the count row is hidden, so num is
        // blank and the count sent is "1".
        val num = findCachedView<EditText>(ViewIds.sendRedNum).text.toString()
        if (type == 2) {
            if (num.isNullOrBlank() || num == "0") {
                ToastUtil.show("请输入红包数量")
                return
            }
            if (num.toInt() > indexBean.groupNum) {
                ToastUtil.show("请输入红包数量")
                return
            }
        }

        val amount = findCachedView<EditText>(ViewIds.sendRedScore).text.toString()

        if (amount.isNullOrBlank() || amount == "0") {
            ToastUtil.show("请输入积分")
            return
        }

        // An empty title falls back to the hint, which comes from scoreRedPacketIntro in the index
        // data.
        var title = findCachedView<EditText>(ViewIds.sendRedTitle).text.toString()
        if (title.isNullOrBlank()) {
            title = findCachedView<EditText>(ViewIds.sendRedTitle).hint.toString()
        }
        if (num.isNullOrBlank()) {
            vm.submitScore(this, sendType, title, groupId, "1", amount)
        } else {
            vm.submitScore(this, sendType, title, groupId, num, amount)
        }
    }

    private var popupWindow: PopupWindow? = null
    var popupView: View? = null
    /**
     * Builds a new non-focusable PopupWindow on each call. It shows the total and
     * indexBean.userScore, and enables sending only when the total is at most the balance. For
     * example, a total of 10 against a balance of 8 disables the button and shows the tip.
     */
    private fun showPopup() {
        val inflater = LayoutInflater.from(this)
        popupView = inflater.inflate(R.layout.pop_red_send, null)

        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        // 点击外部可关闭弹窗
        popupWindow!!.isOutsideTouchable = true

        val titleStr = popupView?.findViewById<TextView>(R.id.pop_total_score)
        val totalStr = popupView?.findViewById<TextView>(R.id.pop_total_score_send)
        val errTv = popupView?.findViewById<TextView>(R.id.pop_total_score_tips)
        val sendBtn = popupView?.findViewById<TextView>(R.id.pop_send_btn)


        totalStr?.text = findCachedView<TextView>(ViewIds.sendRedTotal).text.toString()
        titleStr?.text = indexBean.userScore.toString()
        sendBtn?.isEnabled = findCachedView<TextView>(ViewIds.sendRedTotal).text.toString().toDouble() <= indexBean.userScore

        if (findCachedView<TextView>(ViewIds.sendRedTotal).text.toString().toDouble() <= indexBean.userScore) {
            errTv?.visibility = View.GONE
        } else {
            errTv?.visibility = View.VISIBLE
        }
        // Dismissing first runs the dismiss listener, which restores the window alpha before
        // submitting.
        sendBtn?.setOnClickListener {
            popupWindow?.dismiss()
            sendRedPacket()
        }
        popupView?.findViewById<ImageView>(R.id.pop_service_buy_close)?.setOnClickListener {
            popupWindow?.dismiss() }

        // 设置弹窗的动画效果
        popupWindow!!.animationStyle = R.style.Popupwindow

        // 显示弹窗在底部
        popupWindow?.showAtLocation(popupView, Gravity.BOTTOM, 0, 0)

        // 设置半透明背景效果
        val params = window?.attributes
        // Dims the activity while the popup is open. The close button, the send button and an
        // outside touch all dismiss through the listener that sets alpha back to 1.0.
        params?.alpha = 0.5f
        window?.attributes = params
        popupWindow?.setOnDismissListener {
            // 在弹窗关闭时恢复背景的原始透明度
            val params = window?.attributes
            params?.alpha = 1.0f
            window?.attributes = params
        }
    }


    // 按 id 缓存已查找到的视图，未找到时返回 null 且不缓存
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(idRes: Int): T {
        val cache = viewCache
        // getOrPut is inline, so the return inside its lambda leaves findCachedView itself and
        // nothing is stored for that id. Found views are reused on later calls with the same id.
        return cache.getOrPut(idRes) {
            findViewById<View>(idRes) ?: return null as T
        } as T
    }

    /**
     * Keyed by view resource id. Declared below the function, but it is a property, so it is
     * initialized at construction before any lookup.
     */
    val viewCache = mutableMapOf<Int, View>()
}
