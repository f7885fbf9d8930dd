/*
 * Loads a single order by its number through OrderRepository.fetchOrderDetail and stores it in
 * OrderViewModel.orderDetail. loadOrderDetail runs it with a loading indicator and error toasts.
 */
package app.order.viewmodel

import app.order2.OrderRepository
import app.request.RequestCall
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse

class OrderDetailCallback(
    private val orderNo: String,
    private val viewModel: OrderViewModel
) : RequestCall<OrderBean?> {
    override fun enqueue(callback: EvladexCallback<OrderBean?>) {
        OrderRepository.getInstance().fetchOrderDetail(orderNo, callback as EvladexCallback<OrderBean>)
    }

    override fun onSuccess(data: EvladexResponse<OrderBean?>) {
        // When the response data is null, nothing is written, so observers keep the previously
        // loaded order.
        data.data?.let {
            viewModel.orderDetail.value = it
        }
    }

    override fun onError(data: EvladexResponse<OrderBean?>) {}
}
