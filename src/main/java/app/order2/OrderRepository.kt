/*
 * Wraps the order endpoints of a Retrofit service behind callback methods. One shared instance
 * creates the OrderApi service once from RetrofitFactory. Each method builds a parameter map,
 * reads its endpoint path from CommonConfig's API URL config, and enqueues the call, so the result
 * arrives later in the given EvladexCallback.
 */
package app.order2

import app.http.RetrofitFactory
import com.garvaren.trip.order.bean.OrderAfterBean
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.health.config.commom.CommonConfig
import order.api.OrderApi
import java.util.ArrayList
import java.util.HashMap

/**
 * 订单接口
 */
class OrderRepository {

    companion object {
        /**
         * Created eagerly when the companion loads; getInstance returns this same object every
         * time.
         */
        private var instance = OrderRepository()

        fun getInstance() = instance
    }

    private val client = RetrofitFactory.getInstance()
    private val service = client.getRetrofit().create(OrderApi::class.java)

    /**
     * 删除订单
     */
    fun deleteOrder(orderNo: String, callback: EvladexCallback<Any>) {
        val parameters = HashMap<String, Any>()
        parameters["OrderNo"] = orderNo
        // If any link in the config chain is null, toString turns the path into the text "null";
        // every method below builds its path this way.
        service.postOrderAction(
            CommonConfig.getApiUrlConfig()?.config?.apiurl?.my_order_del.toString().trim(),
            parameters
        ).enqueue(callback)
    }

    /**
     * 咨询订单列表
     */
    fun fetchConsultations(callback: EvladexCallback<EvladexListBean<ArrayList<OrderBean>>>) {
        val parameters = HashMap<String, Any>()
        // Always asks for the first page of 50, so consultations past the fiftieth are not fetched
        // here.
        parameters["Page"] = 1
        parameters["PageSize"] = 50
        service.fetchOrderHistory(
            CommonConfig.getApiUrlConfig()?.config?.apiurl?.consultation.toString().trim(),
            parameters
        ).enqueue(callback)
    }

    /**
     * 订单详情
     */
    fun fetchOrderDetail(orderNo: String, callback: EvladexCallback<OrderBean>) {
        val parameters = HashMap<String, Any>()
        parameters["OrderNo"] = orderNo
        service.fetchOrderDetail(CommonConfig.getApiUrlConfig()?.config?.apiurl?.my_order_detail.toString().trim(), parameters)
            .enqueue(callback)
    }

    /**
     * 获取申请退货列表
     */
    fun fetchRefundOrders(type: Int, page: Int, callback: EvladexCallback<EvladexListBean<ArrayList<OrderAfterBean>>>) {
        val parameters = HashMap<String, Any>()
        parameters["Page"] = page
        parameters["PageSize"] = 50
        // Page and type come from the caller; the page size is fixed at 50.
        parameters["Type"] = type
        service.fetchAfterSaleList(
            CommonConfig.getApiUrlConfig()?.config?.apiurl?.order_refund.toString().trim(),
            parameters
        ).enqueue(callback)
    }

    /**
     * 获取订单列表
     */
    fun fetchOrderList(
        orderType: Int?,
        page: Int,
        callback: EvladexCallback<EvladexListBean<ArrayList<OrderBean>>>,
    ) {
        val parameters = HashMap<String, Any>()
        parameters["Page"] = page
        parameters["PageSize"] = 50
        // With a null orderType the State key is left out rather than sent as null, so (null, 2)
        // sends only Page=2 and PageSize=50.
        if (orderType != null) {
            parameters["State"] = orderType
        }
        service.fetchOrderList(
            CommonConfig.getApiUrlConfig()?.config?.apiurl?.my_order_index.toString().trim(),
            parameters
        ).enqueue(callback)
    }

}
