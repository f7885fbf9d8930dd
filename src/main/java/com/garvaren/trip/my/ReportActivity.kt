/*
 * Lets the user pick one report reason and submit a report about a product. initData creates vm,
 * reads the report type and the product id from the intent, requests the "ReportType" dictionary,
 * and listens for the reason list and the server message. Tapping a reason makes it the only
 * checked one and records its key. Submit requires a key and sends it with the typed text, and
 * when messageText arrives it is toasted and the screen closes.
 */
package com.garvaren.trip.my

import adapter.ReportTypeAdapter
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import toast.ToastUtil
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.CommentDicBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DicBean

/**
 * 举报
 */
class ReportActivity : ChatBaseActivity() {
    lateinit var vm: MyViewModel

    val adapter = ReportTypeAdapter()
    private var reportTypes: ArrayList<DicBean> = ArrayList()
    /**
     * Report type from the intent, -1 when the extra is missing; it is passed to reportProduct
     * unchanged.
     */
    private var type: Int = -1

    private var productId: String? = null
    private var content: String? = null
    /**
     * Key of the checked reason; it starts empty, so submit is refused until a reason is tapped.
     */
    private var selectedKey: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    override fun initData() {
        // vm is created here rather than in initView, so it exists before the observers below are
        // registered.
        vm = ViewModelProvider(this).get(MyViewModel::class.java)
        type = intent.getIntExtra(TYPE, -1)
        productId = intent.getStringExtra(PRODUCT_ID)
        vm.loadCommentDic("ReportType", this, true)
        vm.commentDic.observe(this) { bean ->
            onReportTypes(bean)
        }
        vm.messageText.observe(this) { message ->
            onReportSubmitted(message)
        }
    }

    /**
     * 举报成功
     */
    private fun onReportSubmitted(message: String?) {
        ToastUtil.show(message)
        finish()
    }

    /**
     * 举报类型
     */
    private fun onReportTypes(bean: CommentDicBean) {
        // The adapter holds this same list, so checked flags set in the click handler show after
        // notifyDataSetChanged.
        reportTypes = bean.reportType
        adapter.setList(reportTypes)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<RecyclerView>(R.id.rv_type).adapter = adapter
    }

    override fun setListener() {
        //提交按钮
        ViewClicks.clicks(findViewById<TextView>(R.id.tv_submit)).onClick {
            if (selectedKey.isNullOrBlank()) {
                ToastUtil.show("请选择问题类型")
                return@onClick
            }
            // The raw text is sent untrimmed and may be empty; only the reason is required.
            content = findViewById<EditText>(R.id.et_content).text.toString()
            // Without a product id extra, nothing is sent and no message is shown.
            productId?.also {
                vm.reportProduct(
                    this,
                    type,
                    selectedKey!!,
                    it,
                    content
                )
            }
        }
        //类型选择
        adapter.setOnItemClickListener { _, _, position ->
            if (!reportTypes[position].checked) {
                // Tapping a reason that is already checked does nothing, so a reason cannot be
                // unchecked. Otherwise the first checked entry is cleared, and the loop can stop
                // there because this handler leaves at most one entry checked.
                for (i in 0 until reportTypes.size) {
                    if (reportTypes[i].checked) {
                        reportTypes[i].checked = false
                        break
                    }
                }
                // The key is recorded at selection time, so submit never has to scan the list.
                selectedKey = reportTypes[position].key
                reportTypes[position].checked = true
                adapter.notifyDataSetChanged()
            }
        }
        //输入监听
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Shows the current length against 200, such as 37/200.
                findViewById<TextView>(R.id.tv_content_num).text = "${p0?.length}/200"
            }

        })

    }

    companion object {
        /**
         * 举报类型
         */
        private const val TYPE = "Type"

        /**
         * 商品id
         */
        private const val PRODUCT_ID = "ProductId"

        /**
         * @param context   上下文
         * @param type      举报类型
         * @param ProductId 被举报商品id
         */
        fun createIntent(
            context: Context,
            type: Int,
            ProductId: String
        ): Intent {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra(PRODUCT_ID, ProductId)
            return intent
        }
    }
}
