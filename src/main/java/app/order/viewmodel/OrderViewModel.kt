/*
 * Holds LiveData for order lists, status counters, order detail, the cancel result and error text,
 * and starts the requests that fill them. Each load or cancel method hands a RequestCall to
 * RequestHelper, and the callback classes in this package write their results back into the public
 * fields here. fetchAndShowOrders loads consultation orders and shows them in a bottom PopupWindow
 * over a dimmed activity. It then sends the tapped order to the Sobot chat as an order card. The
 * popupWindow field is shared by showOrderPopup, the item click handler and the detach listener.
 */
package app.order.viewmodel

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.core.DecimalMath
import app.core.DensityUtil
import app.format.DateUtils
import app.order.adapter.OrderAdapter
import app.order2.OrderRepository
import app.request.RequestCall
import app.request.RequestHelper
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderAfterBean
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.OrderCardContentModel

class OrderViewModel : ViewModel() {

    val orderList = MutableLiveData<ArrayList<OrderBean>>()
    val popupOrders = MutableLiveData<ArrayList<OrderBean>>()
    val afterSaleList = MutableLiveData<ArrayList<OrderAfterBean>>()

    // 计数 LiveData
    val allCount = MutableLiveData<String>()
    val waiterPayCount = MutableLiveData<String>()
    val waiterConfirmCount = MutableLiveData<String>()
    val waiterRunCount = MutableLiveData<String>()
    val runningCount = MutableLiveData<String>()
    val completeCount = MutableLiveData<String>()
    val commentCount = MutableLiveData<String>()
    val exceedNum = MutableLiveData<Int>()

    val orderDetail = MutableLiveData<OrderBean>()

    val cancelSuccess = MutableLiveData<Boolean>()
    /**
     * Only the after-sale and order-list callbacks write this field. Detail, cancel and
     * consultation failures leave it unchanged.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * Points at the popup currently shown and is reset to null once that popup's view detaches.
     * The item click handler dismisses the popup through this field.
     */
    private var popupWindow: PopupWindow? = null

    // ─── 在线客服 ───────────────────────────────────────────────

    fun sendOrderCard(bean: OrderBean, context: Context) {
        // Builds a one-item order card: the product becomes the only goods entry, and goodsCount
        // is fixed at "1".
        val goodses = mutableListOf<OrderCardContentModel.Goods?>()
        goodses.add(OrderCardContentModel.Goods(bean.productName, bean.productImage))
        val orderCard = OrderCardContentModel()
        orderCard.orderCode = bean.orderNo
        orderCard.orderStatus = 0
        orderCard.statusCustom = bean.stateName
        // totalFee is converted to Double, scaled by 100 with DecimalMath.multiply2, and truncated
        // by toInt.
        orderCard.totalFee = bean.totalFee?.toDouble()
            ?.let { DecimalMath.multiply2(it, 100.0).toInt() }!!
        orderCard.goodsCount = "1"
        // orderUrl is the order number with a one-character suffix: "4" when orderType is 2 and
        // "3" for any other type. For example, orderNo A1 with type 2 gives A14.
        if (bean.orderType == 2) {
            orderCard.orderUrl = bean.orderNo + "4"
        } else {
            orderCard.orderUrl = bean.orderNo + "3"
        }
        // addTime is parsed with the yyyy-MM-dd HH:mm:ss pattern, and the resulting millisecond
        // value is stored as a string.
        orderCard.createTime = "" + DateUtils.parseTimeMillis(bean.addTime, "yyyy-MM-dd HH:mm:ss")
        orderCard.goods = goodses
        ZCSobotApi.sendOrderGoodsInfo(context, orderCard)
    }

    fun showOrderPopup(orderBeans: ArrayList<OrderBean>, context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_show_order_after, null)
        popupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.screenWidth(context) - DensityUtil.dpToPx(context, 200f),
            true
        )
        popupWindow?.isOutsideTouchable = false
        // Captured so the detach listener clears the field only while it still refers to this
        // popup. A later showOrderPopup call may have replaced it already, and that newer popup
        // must stay reachable.
        val shownPopup = popupWindow
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                if (popupWindow === shownPopup) popupWindow = null
            }
        })

        view.findViewById<RecyclerView>(R.id.order_pop_select).apply {
            adapter = OrderAdapter(orderBeans).apply {
                // Dismissing first fires the dismiss listener, which restores window alpha; then
                // the tapped order is sent as a card.
                setOnItemClickListener { _, _, position ->
                    popupWindow?.dismiss()
                    sendOrderCard(orderBeans[position], context)
                }
            }
        }
        popupWindow?.animationStyle = R.style.Popupwindow
        popupWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        // Registered after showing. Any dismissal, including the item click, returns the activity
        // to full opacity.
        popupWindow?.setOnDismissListener { resetWindowAlpha(context) }

        // Dims the activity to half opacity behind the popup. The context must be an Activity, or
        // this cast throws ClassCastException.
        val window = (context as Activity).window
        val attributes = window.attributes
        attributes.alpha = 0.5f
        window.attributes = attributes
    }

    private fun resetWindowAlpha(context: Context) {
        val window = (context as Activity).window
        val attributes = window.attributes
        attributes.alpha = 1f
        window.attributes = attributes
    }

    /**
     * Requests consultation orders without a loading indicator. A non-null list is stored in
     * popupOrders and shown, even when it is empty. A null list sets popupOrders to null and shows
     * nothing, and null data changes nothing.
     */
    fun fetchAndShowOrders(context: Context) {
        RequestHelper<EvladexListBean<ArrayList<OrderBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<OrderBean>>> {
                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<OrderBean>>>) {
                    OrderRepository.getInstance().fetchConsultations(callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<OrderBean>>>) {
                    data.data?.let {
                        popupOrders.value = it.list
                        it.list?.let { list -> showOrderPopup(list, context) }
                    }
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<OrderBean>>>) {}
            })
    }

    // ─── 订单详情 ───────────────────────────────────────────────

    fun loadOrderDetail(context: Context, orderNo: String) {
        // Detail and cancel requests show a loading indicator; the list loads below do not.
        RequestHelper<OrderBean?>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(OrderDetailCallback(orderNo, this))
    }

    // ─── 售后列表 ───────────────────────────────────────────────

    fun loadAfterSaleList(context: Context, page: Int, pageSize: Int) {
        RequestHelper<EvladexListBean<ArrayList<OrderAfterBean>?>?>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(AfterSaleListCallback(page, pageSize, this))
    }

    // ─── 订单列表 ───────────────────────────────────────────────

    fun loadOrderList(context: Context, status: Int?, page: Int) {
        RequestHelper<EvladexListBean<ArrayList<OrderBean>?>?>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(OrderListCallback(status, page, this))
    }

    // ─── 取消订单 ───────────────────────────────────────────────

    fun cancelOrder(context: Context, orderNo: String) {
        RequestHelper<Any?>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(CancelOrderCallback(orderNo, this))
    }
}
