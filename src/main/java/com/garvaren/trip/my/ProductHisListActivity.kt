/*
 * Shows the user's product browsing history, grouped into ProductHisBean entries, and lets single
 * records be deleted after confirmation. initView creates vm, requests the first page and attaches
 * the adapter, which also gets a reference to this activity. A productHistory update replaces the
 * list. A confirmed delete stores the group and child positions in fields and sends the record id,
 * and onDeleteResult uses those stored positions when saveSuccess fires.
 */
package com.garvaren.trip.my

import adapter.ProductHisDateAdapter
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.AppConfig
import dialog.CommonDialog
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.ProductHisBean
import com.gyf.immersionbar.ImmersionBar

/**
 * 商品浏览历史列表
 */
class ProductHisListActivity : ChatBaseActivity() {
    lateinit var vm: MyViewModel
    val adapter = ProductHisDateAdapter()

    /**
     * Outer list of groups, each holding its records in historyList; it is replaced whole on each
     * load.
     */
    var histories: ArrayList<ProductHisBean> = ArrayList()
    /**
     * Only page 1 is requested; nothing here changes it.
     */
    private var pageNo = 1
    /**
     * Positions of the record being deleted. They hold real values only after the confirm button
     * was tapped, and onDeleteResult reads them back.
     */
    private var groupPosition = -1
    private var childPosition = -2
    private var deleteDialog: CommonDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_product_his_list
    }

    override fun initData() {
        vm.productHistory.observe(this) { list ->
            onHistoriesLoaded(list)
        }
        vm.saveSuccess.observe(this) { success ->
            onDeleteResult(success)
        }
    }

    /**
     * 删除历史浏览记录
     */
    private fun onDeleteResult(success: Boolean?) {
        // Removes the child first, then the group if that left it empty. Deleting the only record
        // of group 0 removes group 0, and if no groups remain the empty view is set.
        histories[groupPosition].historyList.removeAt(childPosition)
        val historyList = histories[groupPosition].historyList
        if (historyList.isEmpty()) {
            histories.removeAt(groupPosition)
        }
        adapter.notifyDataSetChanged()
        if (histories.isEmpty()) {
            adapter.setEmptyView(R.layout.view_empty, findViewById(R.id.rv_goods_list))
        }
    }

    /**
     * 渲染浏览记录列表
     */
    private fun onHistoriesLoaded(list: ArrayList<ProductHisBean>) {
        // Keeps the same list object the adapter receives, so later removals in onDeleteResult act
        // on the shown data.
        histories = list
        if (list.isEmpty()) {
            adapter.setEmptyView(R.layout.view_empty, findViewById(R.id.rv_goods_list))
        }
        adapter.setList(histories)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        AppConfig.instance.setInited(true)
        vm = ViewModelProvider(this).get(MyViewModel::class.java)
        vm.loadProductHistory(this, pageNo)
        val rvGoodsList = findViewById<RecyclerView>(R.id.rv_goods_list)
        rvGoodsList.adapter = adapter
        // Gives the adapter this activity, whose public showDeleteDialog takes a group and a child
        // position.
        adapter.setActivity(this)
    }

    override fun setListener() {

    }


    /**
     * 删除浏览记录
     */
    fun showDeleteDialog(groupPosition: Int, childPosition: Int) {
        // The dialog is built once and reused; later calls only rebind the positive button.
        if (deleteDialog == null) {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.d_msg_delete, null)
            deleteDialog = CommonDialog.Builder(this)
                .setText(R.id.msg, "确定删除这条浏览历史？")
                .setContentView(dialogView)
                .setCancelable(true)
                .setWidthAndHeight(-1, -2)
                .setOnClickListener(R.id.positiveButton) { _: View? ->
                    deleteDialog?.dismiss()
                    // Positions are stored before the request because onDeleteResult receives no
                    // position, only the saveSuccess value.
                    this.groupPosition = groupPosition
                    this.childPosition = childPosition
                    vm.submitMessage(this, histories[this.groupPosition].historyList[this.childPosition].id.toString())
                }.setOnClickListener(R.id.negativeButton) { _: View? -> deleteDialog?.dismiss() }
                .create()
        } else {
            // Replacing the listener makes the reused dialog act on the positions passed to this
            // call, not on the ones captured when it was built.
            val button = deleteDialog?.getView(R.id.positiveButton) as TextView
            button.setOnClickListener { _: View? ->
                deleteDialog?.dismiss()
                this.groupPosition = groupPosition
                this.childPosition = childPosition
                vm.submitMessage(this, histories[this.groupPosition].historyList[this.childPosition].id.toString())
            }
        }
        // The dialog is shown only if it is not already on screen.
        if (deleteDialog != null && !deleteDialog!!.isShowing) {
            deleteDialog!!.show()
        }
    }

    companion object {
        /**
         * 创建intent
         *
         * @param context 上下文
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ProductHisListActivity::class.java)
        }
    }
}
