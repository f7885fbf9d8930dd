/*
 * Shows an unopened points red packet from a chat message and lets the user claim it. initView
 * reads the CustomLinkMessageBean from the msg extra and shows the sender nickname and text;
 * tapping btn_open asks ImViewModel to claim it by packet id and the message's group id. initData
 * observes the result: on success it rewrites the message's custom JSON, saves it through the IM
 * message manager and moves to RedDetailActivity; otherwise it hides the open button and shows the
 * returned message.
 */
package com.garvaren.trip.im

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.im.ImViewModel as ImModel
import app.redpacket.adapter.RedDetailAdapter
import com.google.gson.Gson
import com.garvaren.trip.R
import com.garvaren.trip.im.bean.SendRedDetailBean
import com.gyf.immersionbar.ImmersionBar
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomLinkMessageBean

class RedOpenActivity : ChatBaseActivity() {
    override fun getLayoutId() = R.layout.activity_red_open
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.framework_view_color_bg_w)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        // Throws if msg is absent or not a CustomLinkMessageBean, so callers must supply it.
        customLinkMessageBean = intent?.getSerializableExtra("msg") as CustomLinkMessageBean
        findViewCached<TextView>(R.id.txt_open_name)!!.text =
            customLinkMessageBean.v2TIMMessage.nickName + "发出的红包"
        findViewCached<TextView>(R.id.txt_open_intro)!!.text = customLinkMessageBean.text
        vm = ViewModelProvider(this)
            .get(ImModel::class.java)
    }

    override fun initData() {
        vm.redReceive.observe(this) {
            // Only received equal to 1 counts as a successful claim; any other value shows
            // it.message instead.
            if (it.received == 1) {
                val v2TIMMessage = customLinkMessageBean.v2TIMMessage
                //传递参数更新消息
                val customHelloMessage = Gson().fromJson(
                    String(v2TIMMessage.customElem.data, charset = Charsets.UTF_8),
                    CustomHelloMessage::class.java
                )
                // The stored payload is decoded as UTF-8 JSON into CustomHelloMessage, these
                // receiver and status fields are overwritten, and it is re-encoded the same way so
                // later readers of the message see the claim.
                customHelloMessage.ReceiveImUserId = it.receiveUserId
                customHelloMessage.ReceiveUserId = it.receiveUserId
                customHelloMessage.ScoreReceiveStatus = it.scoreReceiveStatus
                val elem = v2TIMMessage.customElem
                elem.data = Gson().toJson(customHelloMessage).toByteArray(Charsets.UTF_8)
                // The completion callback ignores its result, so the detail screen opens whether
                // or not the modify succeeded.
                V2TIMManager.getMessageManager().modifyMessage(v2TIMMessage) { _, _, _ -> }
                // Finishing after starting details drops this screen from the back stack, so back
                // does not return to the opened packet.
                startActivity(RedDetailActivity.createIntent(this, customLinkMessageBean))
                finish()
            } else {
                findViewCached<ImageView>(R.id.btn_open)!!.visibility = View.GONE
                findViewCached<TextView>(R.id.txt_open_intro)!!.text = it.message
            }
        }
    }

    override fun setListener() {
        ViewClicks.clicks(findViewCached<ImageView>(R.id.btn_open)).subscribe {
            //开启红包
            vm.loadRedReceive(
                this,
                customLinkMessageBean.scoreRedPacketId,
                customLinkMessageBean.v2TIMMessage.groupID
            )
        }
        ViewClicks.clicks(findViewCached<ImageView>(R.id.btn_close)).subscribe {
            finish()
        }
        // Opens the detail screen without claiming the packet.
        ViewClicks.clicks(findViewCached<TextView>(R.id.txt_detail)).subscribe {
            startActivity(RedDetailActivity.createIntent(this, customLinkMessageBean))
            finish()
        }
    }

    private var groupId = ""//群组id
    private var scoreRedPacketId = ""//积分红包id
    private var defaultCount = 3
    private var maxCount = 2
    private var customLinkMessageBean: CustomLinkMessageBean = CustomLinkMessageBean()
    private var redDetail: SendRedDetailBean = SendRedDetailBean()
    private var adapter: RedDetailAdapter = RedDetailAdapter()
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()
    private fun <T : View> AppCompatActivity.findViewCached(id: Int): T? = viewCache[id] as? T ?: run {
        findViewById<T>(id)?.also { viewCache[id] = it }
    }
    lateinit var vm: ImModel
}
