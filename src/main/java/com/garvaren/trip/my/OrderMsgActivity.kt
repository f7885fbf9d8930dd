/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, driven by the page
 * counter and the shared msgBeans list. initView gets the view model and requests page 1. Refresh
 * and load-more set page and request again, and the messages observer either replaces msgBeans
 * (page 1) or appends to it before handing it to the adapter. Tapping an item opens a detail
 * dialog and reports a state-1 item through deleteMessage, marking it state 2 locally. Long-press
 * opens a confirm dialog that calls submitMidAction and remembers the row, which the saveSuccess
 * observer then removes.
 */
package com.garvaren.trip.my

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import adapter.MsgAdapter

import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.resource.ViewIds
import app.ui.RefreshTimeFormatter
import dialog.CommonDialog
import app.viewmodel.UserCenterViewModel as MyViewModel

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.MsgBean
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 我的消息列表
 */
class OrderMsgActivity : ChatBaseActivity() {
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Caches findViewById results by id; Kotlin's getOrPut treats a stored null as absent, so an
     * id that resolved to null is looked up again on the next call.
     */
    private fun <T : View?> findCachedView(id: Int): T? = viewCache.getOrPut(id) { findViewById<T>(id) } as T?

    private lateinit var viewModel: MyViewModel
    private val adapter = MsgAdapter()
    private var refreshHeader: ClassicsHeader? = null
    private var msgDialog: CommonDialog? = null
    private var deleteDialog: CommonDialog? = null
    private var msgBeans: ArrayList<MsgBean> = ArrayList()
    private var page = 1
    /**
     * Row chosen in the delete dialog, kept until saveSuccess arrives; -1 means none is pending.
     */
    private var selectedPosition: Int = -1


    override fun getLayoutId(): Int = R.layout.activity_order_msg

    override fun initView() {
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        viewModel = ViewModelProvider(this).get(MyViewModel::class.java)
        // Requests the current page (1 here); the result arrives later through the messages
        // observer registered in initData.
        loadMessages()
        refreshHeader = findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.getRefreshHeader() as ClassicsHeader?
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        // This call replaces the SimpleDateFormat set just above, so the header shows the
        // RefreshTimeFormatter output.
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))

        findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.setEnableAutoLoadMore(true)
        findCachedView<RecyclerView>(ViewIds.msgRecyclerView)!!.setAdapter(adapter)
    }

    private fun loadMessages() {
        viewModel.loadMessages(this, page)
    }

    override fun setListener() {
        ViewClicks.of(findCachedView<ImageView>(ViewIds.msgBack)!!).onClick {
            finish()
        }
        ViewClicks.of(findCachedView<ImageView>(ViewIds.msgReadAll)!!).onClick {
            // The id "0" is sent in place of a single message id; every local item is then set to
            // state 2 without waiting for a reply.
            viewModel.deleteMessage(this@OrderMsgActivity, "0")
            for(i in 0 until msgBeans.size){
                msgBeans[i].state = 2
            }
            adapter.notifyDataSetChanged()
        }
        adapter.setOnItemClickListener { _, view, position ->
            showMsgDialog(msgBeans[position])
            // Only state-1 items are reported; opening an item already at state 2 just shows the
            // dialog.
            if(msgBeans[position].state == 1){
                viewModel.deleteMessage(this, msgBeans[position].id)
                msgBeans[position].state = 2
                adapter.notifyItemChanged(position)
            }
        }
        findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.setOnRefreshListener {
            // A refresh restarts at page 1, so the observer replaces msgBeans rather than
            // appending.
            page = 1
            loadMessages()
        }
        findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.setOnLoadMoreListener {
            // page is raised before the request, so the observer sees a value above 1 and appends
            // the result.
            page ++
            loadMessages()
        }
        adapter.setOnItemLongClickListener { baseRecyclerAdapter, view, position ->
            showDeleteDialog(position)
            // Returning false leaves the long-press unconsumed.
            false
        }
    }

    override fun initData() {
        viewModel.messages.observe(this@OrderMsgActivity) { f ->
            if(page == 1){
                if(findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.getState() == RefreshState.Refreshing){
                    findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.finishRefresh(3000)
                }
                // Page 1 is treated as complete when it holds fewer than 50 items; for example, 30
                // items turn load-more off and 50 keep it on.
                if (f.size < 50) {
                    //全部加载完成
                    findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.setEnableLoadMore(false)
                } else {
                    findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.setEnableLoadMore(true)
                }
                findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.finishRefresh()
                // msgBeans now refers to the view model's list itself, so later appends and
                // removals change that same object.
                msgBeans = f
                if(msgBeans.isEmpty()){
                    adapter.setEmptyView(R.layout.view_empty, findCachedView<RecyclerView>(ViewIds.msgRecyclerView))
                }else{
                    findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.setNoMoreData(false)
                    findCachedView<RecyclerView>(ViewIds.msgRecyclerView)!!.scrollToPosition(0)
                }
            }else{
                // An empty later page ends paging; the footer switches to its no-more-data state
                // and msgBeans stays unchanged.
                if(f.isNullOrEmpty()){
                    findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.finishLoadMoreWithNoMoreData()//没有新的数据了
                }else{
                    findCachedView<SmartRefreshLayout>(ViewIds.msgRefreshLayout)!!.finishLoadMore()
                    msgBeans.addAll(f)
                }
            }
            adapter.setNewData(msgBeans)

        }
        viewModel.saveSuccess.observe(this@OrderMsgActivity){
            // The range check skips the removal when no row is pending (-1) or the list has since
            // shrunk past the stored index.
            if (selectedPosition in msgBeans.indices) {
                msgBeans.removeAt(selectedPosition)
                selectedPosition = -1
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun showMsgDialog(msgBean: MsgBean){
        // The dialog is built once with the first message's text; later calls only rewrite the
        // title and content views of that same dialog.
        if(null == msgDialog){
            msgDialog = CommonDialog.Builder(this)
                .setLayout(R.layout.d_msg)
                .setCancelable(true)
                .setText(R.id.d_msg_title,msgBean.title)
                .setText(R.id.d_msg_content,msgBean.content)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(R.id.d_msg_close) { _ ->
                    run {
                        msgDialog?.dismiss()
                    }
                }.create()
        }else{
            (msgDialog?.getView(R.id.d_msg_title) as TextView).text = msgBean.title
            (msgDialog?.getView(R.id.d_msg_content) as TextView).text = msgBean.content
        }
        // show is skipped when the dialog is already visible, so tapping another row just
        // refreshes the text.
        if(null != msgDialog && !msgDialog!!.isShowing){
            msgDialog?.show()
        }
    }

    private fun showDeleteDialog(pos: Int){
        if(null == deleteDialog){
            val view: View = LayoutInflater.from(this).inflate(R.layout.d_msg_delete,null)
            deleteDialog = CommonDialog.Builder(this)
                .setContentView(view)
                .setCancelable(true)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(R.id.positiveButton) { _ ->
                    run {
                        deleteDialog?.dismiss()
                        selectedPosition = pos
                        // The remembered position is what the saveSuccess observer later removes
                        // from msgBeans.
                        viewModel.submitMidAction(this,msgBeans[selectedPosition].id)
                    }
                }.setOnClickListener(R.id.negativeButton) { _ ->
                    run {
                        deleteDialog?.dismiss()
                    }
                }.create()
        }else{
            (deleteDialog?.getView(R.id.positiveButton) as TextView).setOnClickListener{
                deleteDialog?.dismiss()
                selectedPosition = pos
                viewModel.submitMidAction(this,msgBeans[selectedPosition].id)
            }
        }
        if(null != deleteDialog && !deleteDialog!!.isShowing){
            deleteDialog?.show()
        }
    }

    companion object{
        fun createIntent(context: Context): Intent = Intent(context, OrderMsgActivity::class.java)
    }
}
