/*
 * Lists the user's invoice headers from UserCenterViewModel and, depending on the type extra,
 * either manages them or hands one back to the caller. initView must run before initData and
 * setListener, because it creates vm, which the observers and click handlers use. Adding and
 * editing both open InvoiceActivity under REQUEST_EDIT, and an OK result reloads the list. Setting
 * a default also ends in a reload, once its message arrives. In select mode a row tap finishes the
 * screen with the chosen bean.
 */
package com.garvaren.trip.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import adapter.InvoiceAdapter
import app.base.ChatBaseActivity
import app.core.ViewClicks
import toast.ToastUtil
import app.viewmodel.UserCenterViewModel
import com.evladex.framework.view.HNavBar
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

/**
 * 发票抬头列表。TYPE_MANAGE（我的）可新增、编辑、设为默认；TYPE_SELECT（订单/网页开票）点选一项后
 * 以 "data" 带回所选 InvoiceBean。
 */
class InvoiceListActivity : ChatBaseActivity() {

    companion object {
        const val TYPE_MANAGE = 1
        const val TYPE_SELECT = 2
        /**
         * Add and edit share this code, so one result check reloads after either.
         */
        private const val REQUEST_EDIT = 1

        val launcher get() = this

        fun createIntent(context: Context, type: Int): Intent =
            Intent(context, InvoiceListActivity::class.java).putExtra("type", type)

        fun newIntent(context: Context, type: Int): Intent = createIntent(context, type)
    }

    lateinit var vm: UserCenterViewModel
    private val invoiceAdapter = InvoiceAdapter()
    private var type = TYPE_MANAGE

    override fun getLayoutId() = R.layout.activity_invoice_list

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true).navigationBarColor(R.color.white).init()
        // A missing extra falls back to TYPE_MANAGE, where row taps do nothing.
        type = intent.getIntExtra("type", TYPE_MANAGE)
        findViewById<HNavBar>(R.id.invoice_list_nav_bar).setTitle(if (type == TYPE_SELECT) "选择发票抬头" else "发票抬头")
        findViewById<RecyclerView>(R.id.invoice_list_rv).adapter = invoiceAdapter
        vm = ViewModelProvider(this).get(UserCenterViewModel::class.java)
        vm.loadInvoices(this)
    }

    override fun initData() {
        vm.invoiceList.observe(this) { list ->
            invoiceAdapter.setNewData(list ?: ArrayList())
            // A null list and an empty list both bind no rows and attach the empty layout to the
            // same RecyclerView.
            if (list.isNullOrEmpty()) {
                invoiceAdapter.setEmptyView(R.layout.view_empty, findViewById<RecyclerView>(R.id.invoice_list_rv))
            }
        }
        // Setting a default answers with the server's message; the list is reloaded to move the mark.
        vm.uploadMessage.observe(this) {
            ToastUtil.show(it)
            vm.loadInvoices(this)
        }
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<TextView>(R.id.invoice_list_add)).subscribe {
            startActivityForResult(InvoiceActivity.createIntent(this), REQUEST_EDIT)
        }
        invoiceAdapter.setOnItemClickListener { _, _, position ->
            if (type == TYPE_SELECT) {
                setResult(Activity.RESULT_OK, Intent().putExtra("data", invoiceAdapter.data[position]))
                finish()
            }
        }
        invoiceAdapter.setOnItemChildClickListener { _, view, position ->
            val invoice = invoiceAdapter.data[position]
            when (view.id) {
                R.id.invoice_item_update -> startActivityForResult(InvoiceActivity.createIntent(this, invoice), REQUEST_EDIT)
                // Tapping the box of the row already marked default (isDefault 1) sends nothing;
                // any other row sends its id through cancelInvoice.
                R.id.invoice_item_cb -> if (invoice.isDefault != 1) vm.cancelInvoice(this, invoice.id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            // Only an OK result reloads; backing out of InvoiceActivity leaves the list as it was.
            vm.loadInvoices(this)
        }
    }
}
