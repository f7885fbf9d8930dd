/*
 * Booking step that collects a contact name, a phone number and the travellers for an order. It
 * receives the product, order-request and validation beans as extras from newIntent, shows the
 * order summary and the number of travellers still to pick. Tapping "add visitor" opens
 * PersonListActivity, and the list it returns feeds the adapter. Tapping "next" checks the contact
 * fields, copies them and the chosen member ids into the request, and calls the view model. When
 * travelDataNextStep emits, the activity opens OrderConfirmActivity with the returned total price.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.listitems.VisitorItemAdapter
import app.resource.ViewIds
import toast.ToastUtil
import reserve.ReserveViewModel
import com.garvaren.trip.R
import com.garvaren.trip.my.PersonListActivity
import com.garvaren.trip.my.bean.PersonBean
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.garvaren.trip.reserve.bean.OrderDataValidateBean
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList

class AddVisitor3Activity : ChatBaseActivity() {
    /**
     * auditNum and childrenNum are overwritten in initView from the request bean; their sum is the
     * number of travellers that must be chosen.
     */
    private var auditNum = 1
    private var childrenNum = 0
    /**
     * Replaced as a whole by each picker result and shortened by deletions; the next step reads
     * member ids from it.
     */
    private var personBeans: ArrayList<PersonBean>? = ArrayList()//已添加的游客列表
    /**
     * Attached to rvVisitor only after the first successful picker result.
     */
    private var visitorAdapter = VisitorItemAdapter()
    private var productBean = ProductBean()
    private var orderDataValidateBean = OrderDataValidateBean()
    private var buyOrderRequestBean = BuyOrderRequestBean()

    /**
     * 订单参数
     */
    companion object IntentFactory {
        // initView casts all three extras back to non-null types, so starting this activity
        // without any one of them makes that cast throw.
        fun newIntent(
            context: Context,
            productBean: ProductBean,
            buyOrderRequestBean: BuyOrderRequestBean,
            orderDataValidateBean: OrderDataValidateBean
        ): Intent {
            return Intent(context, AddVisitor3Activity::class.java)
                .putExtra("productBean", productBean)
                .putExtra("buyOrderRequestBean", buyOrderRequestBean)
                .putExtra("orderDataValidateBean", orderDataValidateBean)
        }
    }

    /**
     * Assigned in initView; the click handlers and the travelDataNextStep observer use it, so it
     * must be set before they run.
     */
    lateinit var vm: ReserveViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_add_visitors_3
    }


    override fun initView() {
        ImmersionBar.with(this).titleBar(getCachedView(ViewIds.titleBar)).navigationBarColor(R.color.white).init()
        vm = ViewModelProvider(this).get(ReserveViewModel::class.java)
        productBean = intent.getSerializableExtra("productBean") as ProductBean
        orderDataValidateBean =
            intent.getSerializableExtra("orderDataValidateBean") as OrderDataValidateBean
        buyOrderRequestBean =
            intent.getSerializableExtra("buyOrderRequestBean") as BuyOrderRequestBean

        (getCachedView(ViewIds.tvProductName) as TextView).text = orderDataValidateBean.productName
        (getCachedView(ViewIds.tvStartDate) as TextView).text = orderDataValidateBean.startDate
        auditNum = buyOrderRequestBean.auditNum
        // Throws if the request bean arrives with a null childrenNum.
        childrenNum = buyOrderRequestBean.childrenNum!!
        (getCachedView(ViewIds.tvTravelNum) as TextView).text =
            orderDataValidateBean.travelNumText
        (getCachedView(ViewIds.tvTotalPrice) as TextView).text =
            orderDataValidateBean.totalPrice
        (getCachedView(ViewIds.etContactName) as EditText).setText(orderDataValidateBean.userName)
        (getCachedView(ViewIds.etContactPhone) as EditText).setText(orderDataValidateBean.mobile)
        // The span covers index 3 up to the final "位", so only the number is coloured: "需选择3位"
        // colours "3", and "需选择12位" colours "12".
        val sp1 = SpannableString("需选择${auditNum + childrenNum}位")
        sp1.setSpan(
            ForegroundColorSpan(
                resources.getColor(R.color.framework_view_color_text_price)
            ), 3,
            sp1.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (getCachedView(ViewIds.tvSelectCount) as TextView).text = sp1
    }

    override fun setListener() {
        // The current list and both counts go to the picker; its result comes back through
        // onActivityResult under request code 0x01.
        ViewClicks.clicks(getCachedView(ViewIds.tvAddVisitor) as TextView).subscribe { view ->
            startActivityForResult(
                PersonListActivity.createIntentWithCounts(
                    this,
                    2,
                    personBeans,
                    auditNum,
                    childrenNum
                ), 0x01
            )
        }

        ViewClicks.clicks(getCachedView(ViewIds.tvNextStep) as TextView).subscribe {
            var tripNameStr = (getCachedView(ViewIds.etContactName) as EditText).text.toString()
            // isNullOrBlank rejects input made only of whitespace, but accepted values are stored
            // untrimmed.
            if (tripNameStr.isNullOrBlank()) {
                ToastUtil.show("请输入联系人姓名")
                return@subscribe
            }
            var tripPhoneStr = (getCachedView(ViewIds.etContactPhone) as EditText).text.toString()
            if (tripPhoneStr.isNullOrBlank()) {
                ToastUtil.show("请输入联系电话")
                return@subscribe
            }
            buyOrderRequestBean.userName = tripNameStr
            buyOrderRequestBean.mobile = tripPhoneStr
            // Clearing first stops a second tap from adding the same ids twice; persons with a
            // null id are skipped.
            buyOrderRequestBean.memberIds.clear()
            personBeans?.forEach {
                it.id?.let { it1 -> buyOrderRequestBean.memberIds?.add(it1) }
            }
            // The response arrives through the travelDataNextStep observer registered in initData.
            vm.loadTravelNextStep(buyOrderRequestBean, this)
        }


        //旅客item点击事件-删除
        visitorAdapter.setOnItemChildClickListener { adapter, view, position ->
            personBeans?.removeAt(position)
            // After any removal the add button becomes visible again, so more travellers can be
            // picked.
            visitorAdapter.notifyDataSetChanged()
            (getCachedView(ViewIds.tvAddVisitor) as TextView).visibility =
                View.VISIBLE
        }
    }

    override fun initData() {
        vm.travelDataNextStep.observe(this) { nextStepBean ->
            startActivity(
                OrderConfirmActivity.createIntent(
                    this,
                    productBean,
                    buyOrderRequestBean,
                    nextStepBean.totalPrice
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK; any other result keeps the current list unchanged.
        when (resultCode) {
            -1 -> {
                // 获取选择好的游客列表
                when (requestCode) {
                    0x01 -> {
                        // Needs a returned Intent with a "personBeans" extra; null data makes the
                        // non-null cast throw.
                        personBeans =
                            data?.getSerializableExtra("personBeans") as ArrayList<PersonBean>

                        (getCachedView(ViewIds.rvVisitor) as RecyclerView).adapter = visitorAdapter

                        visitorAdapter.setNewData(
                            personBeans
                        )
                        // With 2 adults and 1 child, 3 chosen travellers hide the add button,
                        // while 2 leave it visible.
                        if ((personBeans?.size ?: 0) >=(auditNum + childrenNum)) {
                            (getCachedView(ViewIds.tvAddVisitor) as TextView).visibility = View.GONE
                        } else {
                            (getCachedView(ViewIds.tvAddVisitor) as TextView).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume, so the analytics page "出行信息" is timed only while the
        // screen is in the foreground.
        MobclickAgent.onPageEnd("出行信息")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("出行信息")
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    private fun getCachedView(viewId: Int): View? {
        // getOrPut treats a cached null as missing, so an id whose view was not found is looked up
        // again on the next call.
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
    }
}
