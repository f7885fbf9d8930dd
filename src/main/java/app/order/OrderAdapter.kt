/*
 * Binds each OrderBean to a row in one of two layouts, picked by the row's item type, 1 or 2. For
 * every row, convert works out a payment label and state colours from the state, and a badge
 * background from orderType and productType. It then fills the fields both layouts share and
 * builds a horizontal nested list of action buttons from item.buttons. Type 1 rows also show a
 * rounded product image and an optional list of car orders. Type 2 rows show a level badge styled
 * from colour strings on the item. Button taps are passed to the hosting OrderListFragment, which
 * starts screens, shares the order and deletes it.
 */
package app.order

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ShapeStyler
import app.format.loadCircle
import app.order.adapter.CarOrderAdapter
import app.order.adapter.OrderButtonAdapter
import app.order.ui.OrderListFragment
import com.garvaren.trip.R
import com.garvaren.trip.leader.LeaderDetailActivity
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.order.bean.OrderBean
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.reserve.InsureWebActivity
import com.garvaren.trip.reserve.OrderPayActivity
import com.evladex.framework.view.RoundAngleImageView
import com.evladex.health.config.commom.CommonConfig
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The second argument is the hosting fragment, not a plain context. It is kept in fragment for
 * starting activities and for the share and delete callbacks. list may be null and is handed to
 * the base adapter unchanged.
 */
class OrderAdapter(list: MutableList<OrderBean>?, context: OrderListFragment) :
    BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder>(list) {

    /**
     * Set once in init and read only from inside button click handlers, so it must stay the
     * fragment whose activity can start the target screens.
     */
    private var fragment: OrderListFragment
    /**
     * These fields live on the adapter, not the row, so each bind overwrites them. Each bind starts
     * the state fields from their defaults.
     */
    private var paymentLabel: String = "需付款："//付款提示文字
    private var stateBackground: Int = R.drawable.order_state_shape_1//状态背景
    private var stateColor: Int = R.color.order_state_color_1//状态颜色

    /**
     * Written only by the orderType and productType branches in convert, and read once when the
     * type badge is styled in the same call.
     */
    private var typeBackground: Int = R.drawable.order_type_shape_1//类型背景

    /**
     * Type 1 rows use order_item_order and type 2 rows use order_item_order_2. convert reads the
     * shared ids, such as the type, state, invoice and button views, without checking which of
     * these two layouts it has.
     */
    init {
        addItemType(1, R.layout.order_item_order)
        addItemType(2, R.layout.order_item_order_2)
        fragment = context
    }

    /**
     * Runs for each row the base adapter binds. Every view lookup goes through helper?, so when
     * helper is null the texts, styles and type branches are all skipped, but the button adapter
     * and its click listener are still created.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderBean) {
        // States 3, 5, 6 and 7 all use the "实付款" label and differ only in style. Any other state,
        // such as 4, matches no branch and keeps these defaults.
        paymentLabel = "需付款："
        // The defaults are reset before the branches so a recycled row keeps nothing from the
        // order it showed before. For example, state 2 gives "应付款：" with shape_2 and color_2,
        // while state 4 falls through to these values.
        stateBackground = R.drawable.order_state_shape_1
        stateColor = R.color.order_state_color_1
        if (item.state == 1) {
            paymentLabel = "需付款："
            stateBackground = R.drawable.order_state_shape_1
            stateColor = R.color.order_state_color_1
        } else if (item.state == 2) {
            paymentLabel = "应付款："
            stateBackground = R.drawable.order_state_shape_2
            stateColor = R.color.order_state_color_2
        } else if (item.state == 3) {
            paymentLabel = "实付款："
            stateBackground = R.drawable.order_state_shape_3
            stateColor = R.color.order_state_color_3
        } else if (item.state == 5) {
            paymentLabel = "实付款："
            stateBackground = R.drawable.order_state_shape_5
            stateColor = R.color.order_state_color_5
        } else if (item.state == 6) {
            paymentLabel = "实付款："
            stateBackground = R.drawable.order_state_shape_6
            stateColor = R.color.order_state_color_6
        } else if (item.state == 7) {
            paymentLabel = "实付款："
            stateBackground = R.drawable.order_state_shape_7
            stateColor = R.color.order_state_color_7
        }

        // With orderType 1, productType 1 to 4 map to shapes 1 to 4 and productType 5 maps to
        // shape 7. With orderType 2, productType 1 and 2 map to shapes 5 and 6.
        if (item.orderType == 1) {
            if (item.productType == 1) {
                typeBackground = R.drawable.order_type_shape_1
            } else if (item.productType == 2) {
                typeBackground = R.drawable.order_type_shape_2
            } else if (item.productType == 3) {
                typeBackground = R.drawable.order_type_shape_3
            } else if (item.productType == 4) {
                typeBackground = R.drawable.order_type_shape_4
            } else if (item.productType == 5) {
                typeBackground = R.drawable.order_type_shape_7
            }
        } else if (item.orderType == 2) {
            if (item.productType == 1) {
                typeBackground = R.drawable.order_type_shape_5
            } else if (item.productType == 2) {
                typeBackground = R.drawable.order_type_shape_6
            }
        }

        // Each setText returns the holder, so one chain fills all five fields. totalFee is shown
        // as given, with no formatting.
        helper?.setText(R.id.order_item_order_type, item.productTypeName)
            ?.setText(R.id.order_item_order_state, item.stateName)
            ?.setText(R.id.order_item_order_name, item.productName)
            ?.setText(R.id.order_item_order_tv_1, paymentLabel)
            ?.setText(R.id.order_item_order_tv_3, item.totalFee)

        //订单类型背景
        (helper?.getView(R.id.order_item_order_type) as TextView?)?.setBackgroundResource(typeBackground)

        //订单状态背景
        (helper?.getView(R.id.order_item_order_state) as TextView?)?.setBackgroundResource(stateBackground)
        (helper?.getView(R.id.order_item_order_state) as TextView?)?.setTextColor(
            AppConfig.instance.context.resources.getColor(stateColor)
        )

        // Taps on the invoice view are reported through the base adapter's child-click callback
        // rather than handled in this adapter.
        helper?.addOnClickListener(R.id.order_item_order_btn_invoice)

        //按钮
        val orderButtonAdapter = OrderButtonAdapter()
        // A new button adapter and layout manager are made on every bind, replacing those left on
        // a recycled row by the order it showed before.
        val llm = LinearLayoutManager(AppConfig.instance.context)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        (helper?.getView(R.id.order_item_btn_rv) as RecyclerView?)?.layoutManager = llm
        (helper?.getView(R.id.order_item_btn_rv) as RecyclerView?)?.adapter = orderButtonAdapter

        // The click handler reads the tapped code from this same list by position. It must stay
        // the list passed to orderButtonAdapter.setNewData below, or positions will point at the wrong
        // button.
        var btns = item.buttons

        // Exactly one of the two type branches runs for a non-null holder. Each branch sets the
        // image, the invoice entry and the extras for its own layout.
        if (helper?.itemViewType == 1) {

            // Checking for null first is what makes the !! on productImage safe to use here.
            if (item.productImage != null && helper != null) {
                (helper.getView(R.id.order_item_order_iv) as RoundAngleImageView?)?.run {
                    loadCircle(item.productImage!!)
                }
            }

            // The invoice entry is a separate TextView. It shows if either "Invoice" or
            // "ViewInvoice" is present, and "ViewInvoice" switches its text and color from those of
            // "发票申请". A null button list counts as neither.
            val hasInvoice = item.buttons?.contains("Invoice") == true
            val hasViewInvoice = item.buttons?.contains("ViewInvoice") == true
            if (!hasInvoice && !hasViewInvoice) {
                (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.visibility = View.GONE
            } else {
                (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.visibility = View.VISIBLE
                // 如果按钮列表中包含 "ViewInvoice"，则更改文本
                if (hasViewInvoice) {
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.text = "查看发票"
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.order_state_color_1))
                } else {
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.text = "发票申请"
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.white))
                }
            }

            //车辆订单布局显示/隐藏
            val carOrderList = item.carOrderList
            // When carOrderList is null or empty, the nested list and both decorative images are
            // hidden. Otherwise all three are shown, and a new CarOrderAdapter receives the same
            // list.
            if (carOrderList.isNullOrEmpty()) {
                (helper?.getView(R.id.order_item_car_rv) as RecyclerView?)?.visibility = View.GONE
                (helper?.getView(R.id.order_item_car_iv_1) as ImageView?)?.visibility = View.GONE
                (helper?.getView(R.id.order_item_car_iv_2) as ImageView?)?.visibility = View.GONE
            } else {
                (helper?.getView(R.id.order_item_car_rv) as RecyclerView?)?.visibility = View.VISIBLE
                (helper?.getView(R.id.order_item_car_iv_1) as ImageView?)?.visibility = View.VISIBLE
                (helper?.getView(R.id.order_item_car_iv_2) as ImageView?)?.visibility = View.VISIBLE

                //车辆订单列表
                val carOrderAdapter = CarOrderAdapter()
                (helper?.getView(R.id.order_item_car_rv) as RecyclerView?)?.adapter = carOrderAdapter
                carOrderAdapter.setNewData(item.carOrderList)
            }
        } else if (helper?.itemViewType == 2) {

            // The type 2 layout holds a plain ImageView here, not the rounded one used by type 1,
            // but loadCircle is called the same way.
            if (item.productImage != null && helper != null) {
                (helper.getView(R.id.order_item_order_iv) as ImageView?)?.run {
                    loadCircle(item.productImage!!)
                }
            }

            //按钮
            Log.e("111","${item.productName}--${item.buttons?.contains("Invoice") == true || item.buttons?.contains("ViewInvoice") == true}---${item.buttons}")
            // This repeats the type 1 invoice logic. "ViewInvoice" wins when both codes are
            // present, and a null list hides the entry.
            val hasInvoice = item.buttons?.contains("Invoice") == true
            val hasViewInvoice = item.buttons?.contains("ViewInvoice") == true
            if (!hasInvoice && !hasViewInvoice) {
                (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.visibility = View.GONE
            } else {
                (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.visibility = View.VISIBLE
                // 如果按钮列表中包含 "ViewInvoice"，则更改文本
                if (hasViewInvoice) {
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.text = "查看发票"
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.order_state_color_1))
                } else {
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.text = "发票申请"
                    (helper?.getView(R.id.order_item_order_btn_invoice) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.white))
                }
            }

            //级别
            (helper?.getView(R.id.order_item_order_level) as TextView).text = item.level
            (helper?.getView(R.id.order_item_order_level) as TextView).setTextColor(Color.parseColor(item.levelTextColor))
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // both levelTextColor and levelBackgroundColor must be valid colour strings such as
            // "#FF8800".
            ShapeStyler.instance.applyRoundedBackground(
                fragment.activity,
                helper?.getView(R.id.order_item_order_level) as TextView,
                4,
                Color.parseColor(item.levelBackgroundColor)
            )
        }

        //按钮
        orderButtonAdapter.setNewData(btns)
        // Each bind installs a new listener on the new button adapter. It captures this bind's
        // item, helper and btns, so position indexes the same list the buttons were drawn from.
        orderButtonAdapter.setOnItemClickListener { adapter, view, position ->
            val s = btns?.get(position)
            // intent stays null when the fragment has no activity, because every builder below
            // runs inside fragment.activity?.let.
            var intent: Intent?
            when (s) {
                //联系客服
                "Contact" -> {
                    // Sharing is left to the fragment, which receives the whole order rather than
                    // just its number.
                    fragment.shareOrderToService(item)
                }
                //退款、售后服务
                "After", "Refund" -> {
                    intent = fragment.activity?.let {
                        // The web page URL is the configured base plus "?OrderNo=" and the order
                        // number. A base of "…/refund" with order "A1" gives
                        // "…/refund?OrderNo=A1". Comment builds its URL in the same way from
                        // order_evaluation_url.
                        OrderWebActivity.newIntent(
                            it,
                            CommonConfig.apiUrlConfig?.config?.weburl?.refund_request_url + "?OrderNo=" + item.orderNo
                        )
                    }
                    fragment.startActivity(intent)
                }
                //去支付
                "Pay" -> {
                    // isNullOrBlank also counts a whitespace-only URL as missing. Such orders go
                    // to the normal payment screen, and only a non-blank URL opens the insurance
                    // web page with the order number.
                    if (item.insureRedirectUrl.isNullOrBlank()) {
                        intent = fragment.activity?.let { OrderPayActivity.createIntent(it, item.orderNo) }
                        fragment.startActivity(intent)
                    } else {
                        intent = fragment.activity?.let {
                            InsureWebActivity.createIntent(
                                it,
                                item.insureRedirectUrl!!,
                                item.orderNo
                            )
                        }
                        fragment.startActivity(intent)
                    }
                }
                //评价订单
                "Comment" -> {
                    intent = fragment.activity?.let {
                        OrderWebActivity.newIntent(
                            it,
                            CommonConfig.apiUrlConfig?.config?.weburl?.order_evaluation_url + "?OrderNo=" + item.orderNo
                        )
                    }
                    fragment.startActivity(intent)
                }
                //再次预定、重新下单
                "Rebook", "Reorder" -> {
                    // Layout type 1 opens the product detail screen by productId. Any other case,
                    // including type 2 or a null holder, opens the leader detail screen with
                    // productId and productType.
                    when (helper?.itemViewType) {
                        1 -> {
                            intent = fragment.activity?.let {
                                ProductDetailActivity.newIntent(
                                    null,
                                    it,
                                    item.productId,
                                )
                            }
                            fragment.startActivity(intent)
                        }
                        else -> {
                            intent = fragment.activity?.let {
                                LeaderDetailActivity.buildIntent(it, null, item.productId, item.productType)
                            }
                            fragment.startActivity(intent)
                        }
                    }
                }
                //删除订单
                "Delete" -> {
                    // Deleting needs the row position, so it stops here when there is no holder.
                    // The fragment receives the order number and position and handles the removal
                    // itself.
                    if (helper == null) return@setOnItemClickListener
                    fragment.onDeleteClick(item.orderNo, helper.position)
                }
                else -> {
                }
            }
        }
    }
}
