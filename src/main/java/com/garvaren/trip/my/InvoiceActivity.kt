/*
 * Shows a form for creating or editing invoice details, checks the fields that the chosen invoice
 * kind needs, and sends them through the view model. initView reads an optional InvoiceBean from
 * the intent and uses its id to pick create mode or edit mode, then sets up the selectors and
 * field visibility. The click handlers keep two pairs of mutually exclusive selectors in sync:
 * special versus normal invoice, and personal versus company title. The isSelected state of those
 * TextViews is the only record of what the user chose. submitInvoiceClick reads that state to
 * build a fresh bean and sends it, and the observer set up in initData closes the screen when
 * vm.invoiceMessage emits.
 */
package com.garvaren.trip.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.ViewClicks
import app.resource.ViewIds
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.InvoiceBean
import com.gyf.immersionbar.ImmersionBar
import toast.ToastUtil

class InvoiceActivity : ChatBaseActivity() {

    /**
     * The bean passed in by the caller. It stays an empty InvoiceBean when none was passed, so a
     * blank id means create mode. Its id is copied onto the submitted bean only in edit mode.
     */
    private var invoice: InvoiceBean = InvoiceBean()
    /**
     * Rebuilt from scratch on every submit attempt, so values from an attempt that failed
     * validation never carry over into the next one.
     */
    private var formInvoice: InvoiceBean = InvoiceBean()

    /**
     * Assigned in initView. initData reads it, so initView has to run before initData, or the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var vm: MyViewModel

    companion object {
        /**
         * The bean is stored under the key "data", which initView reads back. With the default
         * null, the cast in initView fails and the screen opens in create mode.
         */
        fun createIntent(context: Context, bean: InvoiceBean? = null): Intent {
            val intent = Intent(context, InvoiceActivity::class.java)
            intent.putExtra("data", bean)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invoice
    }

    override fun initData() {
        // Any value emitted here is treated as a finished save: saveResult shows it, reports
        // RESULT_OK to the caller and closes the screen.
        vm.invoiceMessage.observe(this) {
            saveResult(it)
        }

    }

    override fun initView() {
        AppConfig.inited = true
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white).fitsSystemWindows(true).navigationBarColor(R.color.white)
            .init()

        // If the extra is missing or has another type, the cast throws, the exception is
        // swallowed, and invoice keeps its empty default, which means create mode.
        try {
            invoice =
                intent.getSerializableExtra("data") as InvoiceBean
        } catch (e: Exception) {
        }
        vm = ViewModelProvider(this).get(MyViewModel::class.java)

        // Create mode defaults to a special invoice with a personal title, so only the name
        // (required) and the email section are shown; company fields and receiver fields stay
        // hidden.
        if (invoice.id.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.specialInvoice).isSelected = true //专票
            findViewById<ImageView>(ViewIds.specialInvoiceCheck).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.normalInvoice).isSelected = false
            findViewById<ImageView>(ViewIds.normalInvoiceCheck).visibility = View.GONE
            findViewById<TextView>(ViewIds.personalTitle).isSelected = true //个人抬头
            findViewById<ImageView>(ViewIds.personalTitleCheck).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.companyTitle).isSelected = false //公司抬头
            findViewById<ImageView>(ViewIds.companyTitleCheck).visibility = View.GONE
            findViewById<EditText>(ViewIds.titleInput).hint = "必填，个人姓名" //抬头
            findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility =
                View.GONE
            findViewById<LinearLayout>(ViewIds.emailLayout).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(ViewIds.receiverLayout).visibility =
                View.GONE
        } else {
            // Edit mode first copies every stored field into the inputs, whatever the invoice
            // kind, so fields that are hidden now still hold their values if the user switches
            // kind.
            findViewById<EditText>(ViewIds.titleInput).setText(invoice.companyName)
            findViewById<EditText>(ViewIds.dutyNoInput).setText(invoice.dutyNo)
            findViewById<EditText>(ViewIds.addressInput).setText(invoice.address)
            findViewById<EditText>(ViewIds.telInput).setText(invoice.tel)
            findViewById<EditText>(ViewIds.bankNameInput).setText(invoice.bankName)
            findViewById<EditText>(ViewIds.bankNoInput).setText(invoice.bankNo)
            findViewById<EditText>(ViewIds.emailInput).setText(invoice.email)
            findViewById<EditText>(ViewIds.receiveNameInput).setText(invoice.receiveName)
            findViewById<EditText>(ViewIds.receiveMobileInput).setText(invoice.receiveMobile)
            findViewById<EditText>(ViewIds.receiveAddressInput).setText(invoice.receiveAddress)
            // Only isDefault == 1 turns the switch on; any other value leaves it off.
            findViewById<Switch>(ViewIds.defaultSwitch).isChecked = invoice.isDefault == 1
            // Only type 1 is treated as a special invoice; any other value, for example 2 or 0,
            // falls into the normal-invoice branch below.
            if (invoice.type == 1) { //专票
                findViewById<TextView>(ViewIds.specialInvoice).isSelected = true
                findViewById<ImageView>(ViewIds.specialInvoiceCheck).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.normalInvoice).isSelected = false
                findViewById<ImageView>(ViewIds.normalInvoiceCheck).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.emailLayout).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(ViewIds.receiverLayout).visibility =
                    View.GONE
                findViewById<LinearLayout>(ViewIds.titleTypeLayout).visibility =
                    View.VISIBLE

                // userType 1 selects the personal title; any other value shows the company title
                // with its company-info block, where only the name is marked required in the
                // hints.
                if (invoice.userType == 1) { //个人
                    findViewById<TextView>(ViewIds.personalTitle).isSelected = true //个人抬头
                    findViewById<ImageView>(ViewIds.personalTitleCheck).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.companyTitle).isSelected = false //公司抬头
                    findViewById<ImageView>(ViewIds.companyTitleCheck).visibility = View.GONE
                    findViewById<EditText>(ViewIds.titleInput).hint = "必填，个人姓名" //抬头
                    findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(ViewIds.emailLayout).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.receiverLayout).visibility =
                        View.GONE
                } else { //公司
                    findViewById<TextView>(ViewIds.companyTitle).isSelected = true //公司抬头
                    findViewById<ImageView>(ViewIds.companyTitleCheck).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.personalTitle).isSelected = false //个人抬头
                    findViewById<ImageView>(ViewIds.personalTitleCheck).visibility = View.GONE
                    findViewById<EditText>(ViewIds.titleInput).hint = "必填，公司名称"
                    findViewById<EditText>(ViewIds.addressInput).hint = "非必填，公司地址"
                    findViewById<EditText>(ViewIds.telInput).hint = "非必填，公司电话"
                    findViewById<EditText>(ViewIds.bankNameInput).hint = "非必填，银行名称"
                    findViewById<EditText>(ViewIds.bankNoInput).hint = "非必填，银行卡号"
                    findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.emailLayout).visibility = View.VISIBLE
                }

            } else { //普票
                findViewById<TextView>(ViewIds.companyTitle).isSelected = true //公司抬头
                findViewById<ImageView>(ViewIds.companyTitleCheck).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.personalTitle).isSelected = false //个人抬头
                findViewById<ImageView>(ViewIds.personalTitleCheck).visibility = View.GONE
                findViewById<TextView>(ViewIds.normalInvoice).isSelected = true
                findViewById<ImageView>(ViewIds.normalInvoiceCheck).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.specialInvoice).isSelected = false
                findViewById<ImageView>(ViewIds.specialInvoiceCheck).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.emailLayout).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.receiverLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.titleTypeLayout).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility = View.VISIBLE
                findViewById<EditText>(ViewIds.titleInput).hint = "必填，公司名称" //抬头
                findViewById<EditText>(ViewIds.addressInput).hint = "必填，公司地址"
                findViewById<EditText>(ViewIds.telInput).hint = "必填，公司电话"
                findViewById<EditText>(ViewIds.bankNameInput).hint = "必填，银行名称"
                findViewById<EditText>(ViewIds.bankNoInput).hint = "必填，银行卡号"
            }


        }
    }

    /**
     * Each selector and the submit button send their clicks to the handlers below; the handlers
     * read and write only view state.
     */
    override fun setListener() {
        ViewClicks.of(findViewById<TextView>(ViewIds.specialInvoice))
            .onClick { v -> specialInvoiceClick(v) }
        ViewClicks.of(findViewById<TextView>(ViewIds.normalInvoice))
            .onClick { v -> normalInvoiceClick(v) }
        ViewClicks.of(findViewById<TextView>(ViewIds.personalTitle))
            .onClick { v -> personalCompanyClick(v) }
        ViewClicks.of(findViewById<TextView>(ViewIds.companyTitle))
            .onClick { v -> companyTitleClick(v) }
        ViewClicks.of(findViewById<TextView>(ViewIds.submitButton))
            .onClick { v -> submitInvoiceClick(v) }
    }

    /**
     * 专票
     */
    private fun specialInvoiceClick(v: View?) {
        // Clicking the invoice kind that is already selected does nothing, so hints and visibility
        // are changed only on a real switch.
        if (!findViewById<TextView>(ViewIds.specialInvoice).isSelected) {
            findViewById<TextView>(ViewIds.specialInvoice).isSelected = true
            findViewById<ImageView>(ViewIds.specialInvoiceCheck).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.normalInvoice).isSelected = false
            findViewById<ImageView>(ViewIds.normalInvoiceCheck).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.emailLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.receiverLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.titleTypeLayout).visibility =
                View.VISIBLE

            // The title choice made earlier is kept across kind switches. For example, choosing
            // company, then normal, then special restores the company layout with the "非必填"
            // (optional) hints.
            if (findViewById<TextView>(ViewIds.personalTitle).isSelected) { //已选择 是否是 个人
                findViewById<EditText>(ViewIds.titleInput).hint = "必填，个人姓名"
                findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility =
                    View.GONE
            } else {
                findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility = View.VISIBLE
                findViewById<EditText>(ViewIds.titleInput).hint = "必填，公司名称"
                findViewById<EditText>(ViewIds.addressInput).hint = "非必填，公司地址"
                findViewById<EditText>(ViewIds.telInput).hint = "非必填，公司电话"
                findViewById<EditText>(ViewIds.bankNameInput).hint = "非必填，银行名称"
                findViewById<EditText>(ViewIds.bankNoInput).hint = "非必填，银行卡号"
            }
        }
    }

    /**
     * 普票
     */
    private fun normalInvoiceClick(v: View?) {
        // A normal invoice forces the company layout and the "必填" (required) hints. It leaves the
        // personal/company selection as it was; only the row is hidden.
        if (!findViewById<TextView>(ViewIds.normalInvoice).isSelected) {
            findViewById<TextView>(ViewIds.normalInvoice).isSelected = true
            findViewById<ImageView>(ViewIds.normalInvoiceCheck).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.specialInvoice).isSelected = false
            findViewById<ImageView>(ViewIds.specialInvoiceCheck).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.emailLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.receiverLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.titleTypeLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility = View.VISIBLE
            findViewById<EditText>(ViewIds.titleInput).hint = "必填，公司名称" //抬头
            findViewById<EditText>(ViewIds.addressInput).hint = "必填，公司地址"
            findViewById<EditText>(ViewIds.telInput).hint = "必填，公司电话"
            findViewById<EditText>(ViewIds.bankNameInput).hint = "必填，银行名称"
            findViewById<EditText>(ViewIds.bankNoInput).hint = "必填，银行卡号"
        }
    }

    /**
     * 个人抬头是否选择
     */
    private fun personalCompanyClick(v: View?) {
        // Choosing personal hides the company-info block and shows email instead of the receiver
        // block, matching the special-invoice personal layout.
        if (!findViewById<TextView>(ViewIds.personalTitle).isSelected) { //选择的是个人抬头
            findViewById<TextView>(ViewIds.personalTitle).isSelected = true
            findViewById<ImageView>(ViewIds.personalTitleCheck).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.companyTitle).isSelected = false
            findViewById<ImageView>(ViewIds.companyTitleCheck).visibility = View.GONE
            findViewById<EditText>(ViewIds.titleInput).hint = "必填，个人姓名"
            findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.emailLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.receiverLayout).visibility = View.GONE
        }
    }

    /**
     * 公司抬头是否选择
     */
    private fun companyTitleClick(v: View?) {
        // Choosing company shows the company-info block with optional hints, and email stays
        // visible; only the tax number is checked on submit for this case.
        if (!findViewById<TextView>(ViewIds.companyTitle).isSelected) {
            findViewById<TextView>(ViewIds.companyTitle).isSelected = true
            findViewById<ImageView>(ViewIds.companyTitleCheck).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.personalTitle).isSelected = false
            findViewById<ImageView>(ViewIds.personalTitleCheck).visibility = View.GONE
            findViewById<EditText>(ViewIds.titleInput).hint = "必填，公司名称"
            findViewById<EditText>(ViewIds.addressInput).hint = "非必填，公司地址"
            findViewById<EditText>(ViewIds.telInput).hint = "非必填，公司电话"
            findViewById<EditText>(ViewIds.bankNameInput).hint = "非必填，银行名称"
            findViewById<EditText>(ViewIds.bankNoInput).hint = "非必填，银行卡号"
            findViewById<LinearLayout>(ViewIds.companyInfoLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.emailLayout).visibility = View.VISIBLE
        }
    }

    /**
     * 提交发票
     */
    private fun submitInvoiceClick(v: View?) {
        // Each step below checks one field; the first blank one shows a toast and returns without
        // calling the view model.
        formInvoice = InvoiceBean()
        // The branch follows the current selector state, not invoice.type, so switching kind in
        // edit mode changes the type that is submitted.
        if (findViewById<TextView>(ViewIds.specialInvoice).isSelected) { //选择的是专票
            formInvoice.type = 1
            // userType starts as 1 (personal) and is raised to 2 below only when the company title
            // is selected. For example, special plus company gives type 1 and userType 2.
            formInvoice.userType = 1
            if (findViewById<EditText>(ViewIds.titleInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入发票抬头")
                return
            }
            formInvoice.companyName = findViewById<EditText>(ViewIds.titleInput).text.toString()
            // For a special invoice with a company title, only the tax number is required.
            // Address, phone, bank name and bank number are copied as they are, even when blank.
            if (findViewById<TextView>(ViewIds.companyTitle).isSelected) { //选择的是公司抬头
                if (findViewById<EditText>(ViewIds.dutyNoInput).text.isNullOrBlank()) {
                    ToastUtil.show("请输入企业税号")
                    return
                }
                formInvoice.userType = 2
                formInvoice.dutyNo = findViewById<EditText>(ViewIds.dutyNoInput).text.toString()
                formInvoice.address = findViewById<EditText>(ViewIds.addressInput).text.toString()
                formInvoice.tel = findViewById<EditText>(ViewIds.telInput).text.toString()
                formInvoice.bankName = findViewById<EditText>(ViewIds.bankNameInput).text.toString()
                formInvoice.bankNo = findViewById<EditText>(ViewIds.bankNoInput).text.toString()
            }
            // Email is required for every special invoice, personal or company, and is checked
            // after the title-specific fields.
            if (findViewById<EditText>(ViewIds.emailInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入邮箱地址")
                return
            }
            formInvoice.email = findViewById<EditText>(ViewIds.emailInput).text.toString()


        } else {  //选择的是普票
            // A normal invoice always submits userType 2, matching the company-only layout shown
            // for it.
            formInvoice.type = 2
            formInvoice.userType = 2


            if (findViewById<EditText>(ViewIds.titleInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入发票抬头")
                return
            }
            formInvoice.companyName = findViewById<EditText>(ViewIds.titleInput).text.toString()

            if (findViewById<EditText>(ViewIds.dutyNoInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入企业税号")
                return
            }
            formInvoice.dutyNo = findViewById<EditText>(ViewIds.dutyNoInput).text.toString()

            // All four company fields are checked before any is copied. For example, a blank
            // address shows "请输入注册地址" and returns, even though companyName and dutyNo are already
            // set on formInvoice.
            if (findViewById<EditText>(ViewIds.addressInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入注册地址")
                return
            }
            if (findViewById<EditText>(ViewIds.telInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入注册电话")
                return
            }
            if (findViewById<EditText>(ViewIds.bankNameInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入开户银行")
                return
            }
            if (findViewById<EditText>(ViewIds.bankNoInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入银行帐号")
                return
            }
            formInvoice.address = findViewById<EditText>(ViewIds.addressInput).text.toString()
            formInvoice.tel = findViewById<EditText>(ViewIds.telInput).text.toString()
            formInvoice.bankName = findViewById<EditText>(ViewIds.bankNameInput).text.toString()
            formInvoice.bankNo = findViewById<EditText>(ViewIds.bankNoInput).text.toString()

            // The receiver name, phone and address are required only for normal invoices; a
            // special invoice never reads them.
            if (findViewById<EditText>(ViewIds.receiveNameInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入收件人姓名")
                return
            }
            if (findViewById<EditText>(ViewIds.receiveMobileInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入收件人电话")
                return
            }
            if (findViewById<EditText>(ViewIds.receiveAddressInput).text.isNullOrBlank()) {
                ToastUtil.show("请输入邮寄地址")
                return
            }
            formInvoice.receiveName = findViewById<EditText>(ViewIds.receiveNameInput).text.toString()
            formInvoice.receiveAddress = findViewById<EditText>(ViewIds.receiveAddressInput).text.toString()
            formInvoice.receiveMobile = findViewById<EditText>(ViewIds.receiveMobileInput).text.toString()
        }
        // The default flag is read for both invoice kinds: 1 when the switch is on, otherwise 0.
        if (findViewById<Switch>(ViewIds.defaultSwitch).isChecked) {
            formInvoice.isDefault = 1
        } else {
            formInvoice.isDefault = 0
        }
        // Only edit mode sends the id of the invoice that was passed in; in create mode the fresh
        // bean keeps its default id.
        if (!invoice.id.isNullOrBlank()) { //修改
            formInvoice.id = invoice.id.toString()
        }

        // The result comes back asynchronously through vm.invoiceMessage, which initData observes;
        // nothing in this method waits for it.
        vm.submitInvoice(this, formInvoice)
    }

    /**
     * Whatever string the view model emits is shown as is. The caller then gets RESULT_OK with no
     * data intent and has to reload the invoice itself if it needs the saved values.
     */
    private fun saveResult(s: String?) {
        ToastUtil.show(s)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
