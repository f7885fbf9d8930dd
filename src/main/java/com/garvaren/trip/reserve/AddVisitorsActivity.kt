/*
 * Collects a booking's visitor counts, contact details, chosen travellers and car plates for one
 * product and sale date, then submits them as an order. The intent carries the product, the period
 * price and optional house and car type ids. initView reads them and asks ReserveViewModel for
 * travel data, whose result prefills the contact fields and the plate list. The four counter
 * buttons change adultCount and childrenCount, and each change redraws the "need N" title and
 * calls updatePrice. Picking travellers goes out to PersonListActivity and back with request code
 * 1, and confirming fills orderRequest, whose success opens OrderConfirmActivity.
 */
package com.garvaren.trip.reserve

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.DecimalMath
import app.core.ViewClicks
import app.listitems.CarNumAdapter
import app.listitems.VisitorItemAdapter
import toast.ToastUtil
import reserve.ReserveViewModel
import com.garvaren.trip.R
import com.garvaren.trip.my.PersonListActivity
import com.garvaren.trip.my.bean.PersonBean
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.garvaren.trip.reserve.bean.CarNumBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.umeng.analytics.MobclickAgent

class AddVisitorsActivity : ChatBaseActivity() {

    companion object {
        /**
         * Builds the launch intent. The extra keys here must match the ones initView reads, and a
         * null houseTypeId or carTypeId is passed on as null to loading and ordering.
         */
        fun createIntent(
            context: Context, productBean: ProductBean,
            groupPeriodPriceBean: GroupPeriodPriceBean, houseTypeId: String?, carTypeId: String?
        ): Intent {
            return Intent(context, AddVisitorsActivity::class.java).apply {
                putExtra("productBean", productBean)
                putExtra("groupPeriodPriceBean", groupPeriodPriceBean)
                putExtra("HouseTypeId", houseTypeId)
                putExtra("CarTypeId", carTypeId)
            }
        }
    }

    lateinit var vm: ReserveViewModel
    /**
     * Starts at 1, and the reduce button never lets it fall below 1. The add button caps it at
     * 999.
     */
    private var adultCount = 1// 数量
    /**
     * Ranges from 0 to 999 through the children buttons.
     */
    private var childrenCount = 0
    /**
     * Holds the travellers returned by PersonListActivity. Their ids become the order's memberIds,
     * and their count decides whether the add link shows.
     */
    private var persons = arrayListOf<PersonBean>()
    private var personAdapter = VisitorItemAdapter()
    private var carNums = arrayListOf<CarNumBean>()
    /**
     * Its data list is read back on submit, so plate edits made in the list reach the order.
     */
    private var carAdapter = CarNumAdapter()

    private var product = ProductBean()
    private var groupPrice = GroupPeriodPriceBean()
    private var orderRequest = BuyOrderRequestBean()
    /**
     * Null when either unit price is missing. It is passed to OrderConfirmActivity as a string.
     */
    private var totalPrice: Double? = 0.0
    private var houseTypeId: String? = null
    private var carTypeId: String? = null

    override fun initView() {
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.detail_toolbar)).navigationBarColor(R.color.white)
            .init()
        vm = ViewModelProvider(this).get(ReserveViewModel::class.java)
        product = intent.getSerializableExtra("productBean") as ProductBean
        houseTypeId = intent.getStringExtra("HouseTypeId")
        carTypeId = intent.getStringExtra("CarTypeId")
        groupPrice =
            intent.getSerializableExtra("groupPeriodPriceBean") as GroupPeriodPriceBean
        // A children price of "-1" hides the children counter and its remark, so childrenCount
        // stays 0 for such dates.
        if (groupPrice.childrenPrice != "-1") {
            findViewById<Group>(R.id.childrenGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_remark2).visibility = View.INVISIBLE

        } else {
            findViewById<Group>(R.id.childrenGroup).visibility = View.GONE
            findViewById<TextView>(R.id.tv_remark2).visibility = View.GONE


        }
        // The span colours only the number. For "需选择1位" (length 5) it runs from index 3 to 4,
        // covering "1"; with 12 visitors it runs from 3 to 5, over "12".
        val spannable = SpannableString("需选择1位")
        spannable.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.framework_view_color_text_price
                )
            ), 3, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_visitor_title).text = spannable
        findViewById<TextView>(R.id.tv_product_title).text = product.name
        findViewById<TextView>(R.id.tv_begin_time).text = groupPrice.saleDate
        findViewById<RecyclerView>(R.id.rv_car_plate_numbers).adapter = carAdapter
        // Shows the starting total for one adult and no children before any click.
        updatePrice()
        // Travel data is requested only when the price entry has a sale date. Otherwise the
        // contact fields and the plate list stay unfilled.
        groupPrice.saleDate?.let {
            vm.loadTravelData(
                product.id,
                it,
                houseTypeId,
                carTypeId,
                this
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_add_visitors

    /** 更新总价 */
    private fun updatePrice() {

        val pricePrice = groupPrice.price?.toDouble()?.let { price ->
            DecimalMath.multiply2(adultCount.toDouble(), price)
        }
        val childrenPrice = groupPrice.childrenPrice?.toDouble()?.let { childrenPrice ->
            DecimalMath.multiply2(childrenCount.toDouble(), childrenPrice)
        }

        // The two parts are added only when both exist; a missing adult or children price leaves
        // the total null. Example: price "100", childrenPrice "50", 2 adults and 1 child give 200
        // plus 50.
        totalPrice = if (pricePrice != null && childrenPrice != null) {
            DecimalMath.add2(pricePrice.toDouble(), childrenPrice.toDouble())
        } else {
            null
        }
        findViewById<TextView>(R.id.tv_price).text =
            DecimalMath.trimTrailingZeros(totalPrice.toString())
    }

    override fun initData() {


        // Fires after vm.submitOrder succeeds. It passes the same orderRequest that the confirm
        // click filled, together with the total at that moment.
        vm.submitSuccess.observe(this) {
            startActivity(
                OrderConfirmActivity.createIntent(
                    this,
                    product, orderRequest, totalPrice.toString()
                )
            )
        }
        // Prefills the contact name and phone from the loaded travel data. The user can still edit
        // both before confirming.
        vm.travelData.observe(this) {
            findViewById<EditText>(R.id.et_name).setText(it.userName)
            findViewById<EditText>(R.id.et_post).setText(it.mobile)
            // A non-empty carAttribute reveals the plate section and rebuilds carNums, one
            // CarNumBean per entry with 0 as its second value. An empty or null list leaves the
            // section as laid out.
            it.carAttribute?.let {
                if (it.isNotEmpty()) {
                    findViewById<ConstraintLayout>(R.id.clPlateNo).visibility = View.VISIBLE
                    carNums = arrayListOf()
                    it.forEach {
                        carNums.add(CarNumBean(it, 0))
                    }
                    carAdapter.setNewData(carNums)
                }
            }
        }
    }

    /**
     * Handles the traveller list returned from PersonListActivity. Request code 1 matches the one
     * used by the tv_add click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The returned list replaces persons entirely rather than being merged with it.
                persons = (data?.getSerializableExtra("personBeans")
                        as ArrayList<PersonBean>)
                // The adapter is attached here, when the first result arrives, not in initView.
                findViewById<RecyclerView>(R.id.rv_person).adapter = personAdapter
                personAdapter.setNewData(persons!!)
                // Hides the add link once enough travellers are chosen. For example, 2 adults and
                // 1 child need 3, so picking 3 or more hides it.
                if (persons!!.size >= (childrenCount + adultCount)) {
                    findViewById<TextView>(R.id.tv_add).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * onPageEnd pairs with onPageStart in onResume under the same page name, so the analytics time
     * covers only the period the screen is visible.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("出行信息")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("出行信息")
    }

    override fun setListener() {
        // The four counter handlers share one pattern. Each changes its count within its range and
        // redraws the number, the summary label and the "need N" title. It then swaps the button
        // icons to show whether further steps are possible and recomputes the price.
        ViewClicks.clicks(findViewById<ImageView>(R.id.iv_number_add_adult)).subscribe {
            if (adultCount < 999) {
                // Raising a count means more travellers are needed, so the add link is shown again
                // even if it was hidden.
                findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                adultCount += 1
                findViewById<TextView>(R.id.tv_number_adult).text = "${adultCount}"
                findViewById<TextView>(R.id.tv_adult).text = "${adultCount}成人"
                val spannable = SpannableString("需选择${adultCount + childrenCount}位")
                spannable.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            R.color.framework_view_color_text_price
                        )
                    ), 3, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_visitor_title).text = spannable
                // At 999 the add icon switches to its disabled look, and the guard above ignores
                // further taps.
                if (adultCount >= 999) {
                    findViewById<ImageView>(R.id.iv_number_add_adult).setImageResource(R.mipmap.reserve_person_add_0)
                }
                // After an increase adultCount is at least 2, so this always picks the enabled
                // reduce icon.
                if (adultCount <= 1) {
                    findViewById<ImageView>(R.id.iv_number_reduce_adult).setImageResource(R.mipmap.reserve_person_pluse)
                } else {
                    findViewById<ImageView>(R.id.iv_number_reduce_adult).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
                updatePrice()
            }
        }
        ViewClicks.clicks(findViewById<ImageView>(R.id.iv_number_reduce_adult)).subscribe {
            // The reduce button does nothing at 1, so a booking keeps at least one adult.
            if (adultCount > 1) {
                adultCount -= 1
                findViewById<TextView>(R.id.tv_number_adult).text = adultCount.toString()
                findViewById<TextView>(R.id.tv_adult).text = "${adultCount}成人"
                val spannable = SpannableString("需选择${adultCount + childrenCount}位")
                spannable.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            R.color.framework_view_color_text_price
                        )
                    ), 3, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_visitor_title).text = spannable
                if (adultCount <= 1) {
                    findViewById<ImageView>(R.id.iv_number_reduce_adult).setImageResource(R.mipmap.reserve_person_pluse)
                } else {
                    findViewById<ImageView>(R.id.iv_number_reduce_adult).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
                // After any decrease the count is below 999, so the add icon returns to its
                // enabled look.
                findViewById<ImageView>(R.id.iv_number_add_adult).setImageResource(R.mipmap.reserve_person_add_1)
                updatePrice()
            }
        }
        ViewClicks.clicks(findViewById<ImageView>(R.id.iv_number_add_children)).subscribe {
            // Children follow the same 0 to 999 range. After an increase the count is at least 1,
            // so the reduce icon below always becomes enabled.
            if (childrenCount < 999) {
                findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
                childrenCount += 1
                findViewById<TextView>(R.id.tv_number_children).text = "${childrenCount}"
                findViewById<TextView>(R.id.tv_children).text = "${childrenCount}儿童"
                val spannable = SpannableString("需选择${adultCount + childrenCount}位")
                spannable.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            R.color.framework_view_color_text_price
                        )
                    ), 3, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_visitor_title).text = spannable
                if (childrenCount >= 999) {
                    findViewById<ImageView>(R.id.iv_number_add_children).setImageResource(R.mipmap.reserve_person_add_0)
                }
                if (childrenCount <= 0) {
                    findViewById<ImageView>(R.id.iv_number_reduce_children).setImageResource(R.mipmap.reserve_person_pluse)
                } else {
                    findViewById<ImageView>(R.id.iv_number_reduce_children).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
                updatePrice()
            }
        }
        ViewClicks.clicks(findViewById<ImageView>(R.id.iv_number_reduce_children)).subscribe {
            // Children can go down to 0, and at 0 the reduce icon shows its disabled look.
            if (childrenCount >= 1) {
                childrenCount -= 1
                findViewById<TextView>(R.id.tv_number_children).text = childrenCount.toString()
                findViewById<TextView>(R.id.tv_children).text = "${childrenCount}儿童"
                val spannable = SpannableString("需选择${adultCount + childrenCount}位")
                spannable.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            R.color.framework_view_color_text_price
                        )
                    ), 3, spannable.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_visitor_title).text = spannable
                findViewById<ImageView>(R.id.iv_number_add_children).setImageResource(R.mipmap.reserve_person_add_1)
                if (childrenCount <= 0) {
                    findViewById<ImageView>(R.id.iv_number_reduce_children).setImageResource(R.mipmap.reserve_person_pluse)
                } else {
                    findViewById<ImageView>(R.id.iv_number_reduce_children).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
                updatePrice()
            }
        }
        // Opens the traveller picker with the current selection and the adult and children counts.
        // The result arrives in onActivityResult under request code 1.
        ViewClicks.clicks(findViewById<TextView>(R.id.tv_add)).subscribe {
            val intent =
                PersonListActivity.createIntentWithCounts(
                    this,
                    2,
                    persons,
                    adultCount,
                    childrenCount
                )
            startActivityForResult(intent, 1)

        }
        // Name and phone must be non-blank. If either is empty, a toast is shown and the click
        // stops before any order field is touched.
        ViewClicks.clicks(findViewById<TextView>(R.id.tv_confirm_order)).subscribe {
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            if (name.isNullOrBlank()) {
                ToastUtil.show("请输入联系人姓名")
                return@subscribe
            }
            val phoneNum = findViewById<EditText>(R.id.et_post).text.toString()
            if (phoneNum.isNullOrBlank()) {
                ToastUtil.show("请输入联系电话")
                return@subscribe
            }
            // Every field is rewritten on each tap, so the request reflects the current screen
            // state even after an earlier submit.
            orderRequest.pid = product.id
            orderRequest.auditNum = adultCount
            orderRequest.childrenNum = childrenCount
            orderRequest.userName = name
            orderRequest.mobile = phoneNum
            orderRequest.startDate = groupPrice.saleDate
            orderRequest.houseTypeId = houseTypeId
            orderRequest.carTypeId = carTypeId
            // Takes the adapter's live list, so plates edited in the list are the ones sent.
            carNums = carAdapter.data as ArrayList<CarNumBean>
            orderRequest.carAttribute = carNums
            // The ids are cleared first so that repeated confirms do not add the same ids again.
            // Travellers with a null id are left out.
            orderRequest.memberIds.clear()
            persons.forEach {
                if (it.id != null) {
                    orderRequest.memberIds.add(it.id!!)
                }
            }
            vm.submitOrder(orderRequest, this)
        }
        // A click on any child view in a traveller row removes that traveller. It also shows the
        // add link again, since fewer travellers than needed may now be chosen.
        personAdapter.setOnItemChildClickListener { _, _, position ->
            persons.removeAt(position)
            personAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
        }
        // 在线咨询
        ViewClicks.clicks(findViewById<TextView>(R.id.tv_pay_action_online)).subscribe {
            // Opens a consultation chat about this product, with the price shown as "¥" plus the
            // product price plus "起".
            openProductConsultChat(
                this,
                1,
                product.typeName,
                product.image,
                product.id,
                product.name,
                "¥" + product.price.toString() + "起",
                product.customerGroupId,
                product.customerGroupName,
                null
            )
        }
    }
}
