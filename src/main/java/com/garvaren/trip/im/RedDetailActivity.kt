/*
 * Shows the details of a points red packet. initView reads the CustomLinkMessageBean from the msg
 * extra, attaches the RedDetailAdapter and asks ImViewModel to load details by packet id and group
 * id. initData observes redDetail and fills the record list, sender line, claimed counts and the
 * scoreReceiveScore row. createIntent builds the launching intent, and RedOpenActivity uses it.
 */
package com.garvaren.trip.im

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.im.ImViewModel as ImModel
import app.redpacket.adapter.RedDetailAdapter
import com.garvaren.trip.R
import com.garvaren.trip.im.bean.SendRedDetailBean
import com.gyf.immersionbar.ImmersionBar
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomLinkMessageBean

class RedDetailActivity : ChatBaseActivity() {
    override fun getLayoutId() = R.layout.activity_red_detail
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.red_top)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        // The cast throws if msg is missing or of another type, so the screen must be opened
        // through createIntent.
        customLinkMessageBean = intent?.getSerializableExtra("msg") as CustomLinkMessageBean
        groupId = customLinkMessageBean.groupId
        scoreRedPacketId = customLinkMessageBean.scoreRedPacketId
        findViewCached<RecyclerView>(R.id.j_rv_up)!!.adapter = adapter
        // initData reads the lateinit vm, so it must already be assigned here or that call throws.
        vm = ViewModelProvider(this)
            .get(ImModel::class.java)
        vm.loadRedDetail(this, scoreRedPacketId, groupId)
    }

    override fun initData() {
        vm.redDetail.observe(this) {
            redDetail = it
            adapter.setList(it.record)
            findViewCached<TextView>(R.id.txt_name)!!.text = it.userName + "发出的红包"
            findViewCached<TextView>(R.id.txt_intro)!!.text = it.intro
            // Builds claimed over total for packets and points; with 2 of 5 packets and 30 of 100
            // points claimed it shows 2/5 and 30/100.
            findViewCached<TextView>(R.id.txt_count)!!.text =
                "已领取" + it.receiveQuantity + "/" + it.quantity + "个，" +
                        "共" + it.receiveScore + "/" + it.totalScore.toString() + "积分"
            // A zero scoreReceiveScore hides the ll_dyr row and txt_dy label with INVISIBLE, which
            // keeps their space so the layout does not shift.
            if (it.scoreReceiveScore == 0) {
                findViewCached<LinearLayout>(R.id.ll_dyr)!!.visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.txt_dy)!!.visibility = View.INVISIBLE
            } else {
                findViewCached<TextView>(R.id.txt_dyr)!!.text = it.scoreReceiveScore.toString()
                findViewCached<LinearLayout>(R.id.ll_dyr)!!.visibility = View.VISIBLE
                findViewCached<TextView>(R.id.txt_dy)!!.visibility = View.VISIBLE
            }
        }
    }

    override fun setListener() {
        ViewClicks.clicks(findViewCached<ImageView>(R.id.iv_back)).subscribe {
            finish()
        }
    }

    private var groupId: String? = null//群组id
    private var scoreRedPacketId = ""//积分红包id
    private var defaultCount = 3
    private var redDetail: SendRedDetailBean = SendRedDetailBean()
    private var adapter = RedDetailAdapter()
    private var customLinkMessageBean: CustomLinkMessageBean = CustomLinkMessageBean()
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Caches a view by id after the first non-null findViewById; the cast to T is unchecked.
     */
    private fun <T : View> AppCompatActivity.findViewCached(id: Int): T? = viewCache[id] as? T ?: run {
        findViewById<T>(id)?.also { viewCache[id] = it }
    }
    lateinit var vm: ImModel

    companion object {
        /**
         * Packs the message bean as the msg extra that initView reads back.
         */
        fun createIntent(context: Context, number: CustomLinkMessageBean): Intent {
            return Intent(context, RedDetailActivity::class.java).apply {
                putExtra("msg", number)
            }
        }
    }
}
