/*
 * Shows one tab of paged orders in a pull-to-refresh list and can send an order card to the
 * customer-service chat. loadOrders asks the view model for page pageNo of pageType. The orderList
 * observer replaces orders for page 1, appends to it for later pages, and then hands the list to
 * the adapter. Row taps and invoice buttons start activities for a result, and onActivityResult
 * edits orders in place. shareOrderToService registers global chat listeners that name this
 * fragment as owner, and onDestroy clears them only while it is still the owner.
 */
package app.order.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.base.ChatBaseActivity
import app.chat.UserSession
import app.core.DecimalMath
import dialog.CommonDialog
import app.format.DateUtils
import app.order.OrderAdapter
import app.order.viewmodel.OrderViewModel
import app.ui.RefreshTimeFormatter
import com.garvaren.trip.R
import com.garvaren.trip.leader.LeaderDetailActivity
import com.garvaren.trip.order.OrderActivity
import com.garvaren.trip.order.OrderDetailActivity
import com.garvaren.trip.order.OrderDetailWaiterActivity
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.order.bean.OrderBean
import com.garvaren.trip.product.ProductDetailActivity
import com.evladex.health.config.commom.CommonConfig
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.sobot.chat.SobotUIConfig
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information
import com.sobot.chat.api.model.OrderCardContentModel
import com.sobot.chat.listener.NewHyperlinkListener
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_dz1.*

class OrderListFragment : BaseFragment() {

    // Request codes that onActivityResult tells apart, plus a factory that stores the tab type
    // under "param1", the key initView reads back.
    companion object {
        private const val REQUEST_ORDER_DETAIL = 1
        private const val REQUEST_INVOICE_APPLICATE = 101

        fun newInstance(pageType: Int): OrderListFragment {
            return OrderListFragment().apply {
                arguments = Bundle().apply {
                    putInt("param1", pageType)
                }
            }
        }
    }

    lateinit var vm: OrderViewModel
    private var orderAdapter: OrderAdapter? = null
    private var pageType = 0
    // Rows shown by the adapter. Page 1 replaces the whole list, and later pages are appended to
    // it.
    private var orders = ArrayList<OrderBean>()
    // Row index set by onDeleteClick. The cancelSuccess observer removes the row at this index.
    private var clickedPosition = 1
    // Row whose invoice-apply page is open. onActivityResult uses it to switch that row's first
    // button.
    private var invoiceIndex = -1
    // Page to load next: reset to 1 on refresh, raised before a load-more, and lowered again when
    // the load fails.
    private var pageNo = 1
    private var refreshHeader: ClassicsHeader? = null
    private var dialog: CommonDialog? = null
    private var cardContext: Context? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_dz1
    }

    override fun initView() {
        // Reads the tab type written by newInstance. Without arguments, requireArguments throws.
        pageType = requireArguments().getInt("param1")
        
        vm = ViewModelProvider(this)[OrderViewModel::class.java]

        loadOrders()

        refreshHeader = swipeRefreshLayout.refreshHeader as ClassicsHeader?
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))

        // The adapter starts with the same list object as orders. Later the observer passes each
        // new list through setNewData.
        orderAdapter = OrderAdapter(orders, this)
        rv_order_list.adapter = orderAdapter
        swipeRefreshLayout.setEnableAutoLoadMore(true)
    }

    override fun initData() {
        // The pageNo current at delivery decides whether the result replaces the list or extends
        // it. Example: pageNo 1 with 50 rows replaces orders and enables load-more; 49 rows
        // disables it.
        vm.orderList.observe(this) { newOrders ->
            if (pageNo == 1) {
                if (swipeRefreshLayout.state == RefreshState.Refreshing) {
                    swipeRefreshLayout.finishRefresh(3000)
                }
                swipeRefreshLayout.setEnableLoadMore(newOrders.size >= 50)
                swipeRefreshLayout.finishRefresh()
                // orders now points at the delivered list, so later appends and removals change
                // that list.
                orders = newOrders
                if (newOrders.isEmpty()) {
                    orderAdapter?.setEmptyView(R.layout.view_empty, rv_order_list)
                } else {
                    swipeRefreshLayout.setNoMoreData(false)
                }
            } else {
                // An empty or null later page marks the end of data and leaves orders unchanged.
                if (newOrders == null || newOrders.isEmpty()) {
                    swipeRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    swipeRefreshLayout.finishLoadMore()
                    orders.addAll(newOrders)
                }
            }
            orderAdapter?.setNewData(orders)
        }

        vm.cancelSuccess.observe(this) {
            dialog?.dismiss()
            // Removes the row recorded by onDeleteClick, then redraws the whole list.
            orders.removeAt(clickedPosition)
            orderAdapter?.notifyDataSetChanged()
        }

        // On failure, stops the refresh animation as failed. For page 2 and above it steps pageNo
        // back, so the next load-more asks for the same page again. Example: page 3 fails, pageNo
        // drops to 2, and the next pull asks for 3 once more.
        vm.errorMessage.observe(this) { error ->
            if (swipeRefreshLayout.state == RefreshState.Refreshing) {
                swipeRefreshLayout.finishRefresh(3000, false, null)
            }
            if (pageNo > 1) {
                swipeRefreshLayout.finishLoadMore(false)
                pageNo--
            }
        }

        // Each count goes to the tab with the index shown (1 to 5), together with the current
        // exceedNum. The cast assumes the host activity is an OrderActivity.
        vm.allCount.observe(this) {
            (activity as OrderActivity).updateTabCount(it, 1, vm.exceedNum.value)
        }
        vm.waiterPayCount.observe(this) {
            (activity as OrderActivity).updateTabCount(it, 2, vm.exceedNum.value)
        }
        vm.waiterConfirmCount.observe(this) {
            (activity as OrderActivity).updateTabCount(it, 3, vm.exceedNum.value)
        }
        vm.waiterRunCount.observe(this) {
            (activity as OrderActivity).updateTabCount(it, 4, vm.exceedNum.value)
        }
        vm.runningCount.observe(this) {
            (activity as OrderActivity).updateTabCount(it, 5, vm.exceedNum.value)
        }
    }

    override fun bindListeners() {
        // A refresh always starts again from page 1, and its result replaces orders.
        swipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            loadOrders()
        }

        swipeRefreshLayout.setOnLoadMoreListener {
            pageNo++
            loadOrders()
        }

        // Type 1 orders open the regular detail screen and all other types open the waiter
        // variant. Both pass the row position, so a returned "position" extra can name the row to
        // remove.
        orderAdapter?.setOnItemClickListener { adapter, _, position ->
            if (orders[position].orderType == 1) {
                startActivityForResult(
                    activity?.let {
                        OrderDetailActivity.navigator.createIntentWithPosition(
                            it,
                            orders[position].orderNo,
                            position
                        )
                    },
                        
                    REQUEST_ORDER_DETAIL
                )
            } else {
                startActivityForResult(
                    activity?.let {
                        OrderDetailWaiterActivity.createIntent(
                            it,
                            orders[position].orderNo,
                            position
                        )
                    },
                    REQUEST_ORDER_DETAIL
                )
            }
        }

        orderAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val id: Int = view.id
            // Only the invoice button is handled. Its current label chooses between opening the
            // apply page for a result and opening the records page.
            if (id == R.id.order_item_order_btn_invoice) {
                val text = (view as TextView).text.toString()
                if (text == "发票申请") {
                    invoiceIndex = position
                    val invoiceApplicateUrl =
                        CommonConfig.apiUrlConfig?.config?.weburl?.invoice_applicate_url
                    startActivityForResult(activity?.let {
                        OrderWebActivity.newIntent(
                            it,
                            invoiceApplicateUrl + "?OrderNo=" + orders[position].orderNo
                        )
                    }, REQUEST_INVOICE_APPLICATE)
                } else {
                    val invoiceRecordsUrl =
                        CommonConfig.apiUrlConfig?.config?.weburl?.invoice_records_url
                    startActivity(activity?.let {
                        OrderWebActivity.newIntent(
                            it,
                            invoiceRecordsUrl + "?OrderNo=" + orders[position].orderNo
                        )
                    })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK leave the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ORDER_DETAIL) {
                // The detail screen returns the row position. A missing extra gives -1 or null and
                // removes nothing.
                val integer = data?.getIntExtra("position", -1)
                if (integer != null && integer >= 0) {
                    orders.removeAt(integer)
                    orderAdapter?.notifyDataSetChanged()
                }
            } else if (requestCode == REQUEST_INVOICE_APPLICATE) {
                // After a successful invoice application, the row's first button becomes
                // "ViewInvoice" so the adapter can draw it differently.
                orders[invoiceIndex].buttons?.set(0, "ViewInvoice")
                orderAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Listeners are static on the chat SDK, so they are cleared only if this fragment
        // registered them last. Another fragment's registration is left in place.
        if (ChatBaseActivity.chatListenerOwner === this) {
            SobotUIConfig.pulsMenu.sSobotPlusMenuListener = null
            ZCSobotApi.setOrderCardListener(null)
            ZCSobotApi.setNewHyperlinkListener(null)
            ChatBaseActivity.chatListenerOwner = null
        }
        super.onDestroy()
    }

    // Records the row before asking for confirmation, because the cancel result arrives later
    // through cancelSuccess.
    fun onDeleteClick(orderNo: String, position: Int) {
        clickedPosition = position
        showDeleteDialog(orderNo)
    }

    fun loadOrders() {
        // Tab type 8 never requests orders.
        if (pageType != 8) {
            activity?.let {
                vm.loadOrderList(it, pageType, pageNo)
            }
        }
    }

    private fun showDeleteDialog(orderNo: String) {
        val cancel_view = LayoutInflater.from(activity).inflate(
            R.layout.pop_del_order, null
        )
        // The dialog can only be closed by its buttons. Confirming starts cancelOrder and leaves
        // the dialog open; the cancelSuccess observer dismisses it.
        dialog = CommonDialog.Builder(activity).setContentView(
            cancel_view).setCancelable(false).setWidthAndHeight(-1, -2)
            .setOnClickListener(
                    R.id.positiveButton)
                {
                activity?.let { vm.cancelOrder(it, orderNo) }
            }.setOnClickListener(
                    R.id.negativeButton)
                {
                dialog!!.dismiss()
            }.create()
        dialog?.show()
    }

    /**
     * 分享订单到在线客服
     */
    fun shareOrderToService(orderBean: OrderBean) {
        // Builds the chat session info, attaches this order as a card, installs the menu and link
        // listeners, and only then opens the chat.
        val information = Information()
        information.hideMenuFile = true
        information.app_key = "YOUR_SOBOT_APP_KEY"
        information.partnerid = UserSession.instance.id
        information.user_nick = UserSession.instance.nickName


        val goodsList: MutableList<OrderCardContentModel.Goods> =
            ArrayList<OrderCardContentModel.Goods>()
        val good: OrderCardContentModel.Goods =
            OrderCardContentModel.Goods(orderBean.productName, orderBean.productImage)
        goodsList.add(good)
        val orderCardContentModel = OrderCardContentModel()
        //订单编号
        orderCardContentModel.orderCode = orderBean.orderNo
        //订单状态
        orderCardContentModel.orderStatus = 0
        orderCardContentModel.statusCustom = orderBean.stateName
        //订单总金额（单位是分）
        orderCardContentModel.totalFee = orderBean.totalFee?.toDouble()
            ?.let { DecimalMath.instance.multiply2(it, 100.0).toInt() }!!
        //商品列表订单商品个数
        orderCardContentModel.goodsCount = "1"
        //订单详情地址
        if (orderBean.orderType == 2) {
            // The trailing digit is what onUrlClick reads to pick a screen. Suffix "3" routes to
            // order detail; "4" matches none of its cases.
            orderCardContentModel.orderUrl = orderBean.orderNo + "4"
        } else {
            orderCardContentModel.orderUrl = orderBean.orderNo + "3"
        }
        //订单的创建时间
        orderCardContentModel.createTime = "" + DateUtils.parseTimeMillis(
            orderBean.addTime,
            "yyyy-MM-dd HH:mm:ss"
        )
        orderCardContentModel.autoSend = true
        orderCardContentModel.everyTimeAutoSend = false
        //商品的信息
        orderCardContentModel.goods = goodsList
        information.orderGoodsInfo = orderCardContentModel
        // Routes the chat to the order's customer-service group.
        information.groupid = orderBean.customerGroupId //客服组的id
        information.group_name = orderBean.customerGroupName //客服组的名称
        information.showLeftBackPop = true
        information.canBackWithNotEvaluation = true

        /*************************添加菜单****************************/
        //生成自定义扩展菜单
        val plusEntity = ChattingPanelUploadView.SobotPlusEntity(
            R.mipmap.ic_sevice_order,
            "订单",
            "sobot_action_send_ordercard"
        )

        val list: MutableList<ChattingPanelUploadView.SobotPlusEntity> =
            ArrayList<ChattingPanelUploadView.SobotPlusEntity>()
        list.add(plusEntity)
        //添加底部扩展功能列表
        SobotUIConfig.pulsMenu.operatorMenus = list

        // Claims ownership so that onDestroy knows these global listeners are this fragment's to
        // clear.
        ChatBaseActivity.chatListenerOwner = this
        SobotUIConfig.pulsMenu.sSobotPlusMenuListener =
            ChattingPanelUploadView.SobotPlusClickListener { v, id ->
                if ("sobot_action_send_ordercard" == id) {
                    cardContext = v!!.context
                    vm.fetchAndShowOrders(v!!.context)
                }
            }
        // Tapping a sent order card opens that order's detail screen by its order code.
        ZCSobotApi.setOrderCardListener { restInfo ->
            //跳转到用户自己的订单详情界面
            startActivity(
                OrderDetailActivity.navigator.createIntent(
                    requireActivity(),
                    restInfo.orderCode
                )
            )
        }
        ZCSobotApi.setNewHyperlinkListener(object : NewHyperlinkListener {
            // Email and phone links return true without opening anything here.
            override fun onEmailClick(context: Context?, s: String?): Boolean {
                return true
            }

            override fun onPhoneClick(context: Context?, s: String?): Boolean {
                return true
            }

            override fun onUrlClick(context: Context?, url: String?): Boolean {
                // Links that contain "://" return false and are left to the chat.
                if (url == null || url.contains("://")) return false
                // The last character of the link selects the target screen
                val order_model = url?.substring(url.length - 1, url.length)?.toIntOrNull()
                if (order_model != null && order_model == 2) {
                    val productId = url?.substring(0, url.length - 2)
                    val product_model =
                        url?.substring(url.length - 2, url.length - 1)?.toIntOrNull()
                    startActivity(LeaderDetailActivity.buildIntent(activity!!, null,productId,product_model)
                    )
                } else if (order_model != null && order_model == 1) {
                    val productId = url?.substring(0, url.length - 1)
                    startActivity(ProductDetailActivity.newIntent(null,activity!!, productId)
                    )
                }
                else if (order_model != null && order_model == 3) {
                    startActivity(
                        OrderDetailActivity.navigator.createIntent(
                            activity!!,
                            url?.substring(0, url.length - 1)
                        )
                    )
                } else {
                    // A missing or unrecognised last digit returns false.
                    return false
                }
                // Only a link that opened a screen reports true; others are left to the chat.
                return true
            }

        })
        // Opens the chat only after every listener and menu above is in place.
        ZCSobotApi.openZCChat(this.activity, information)

    }


}
