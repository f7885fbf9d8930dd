/*
 * Wraps OrderRepository.deleteOrder for one order number and reports success through
 * OrderViewModel.cancelSuccess. OrderViewModel.cancelOrder runs it with a loading indicator shown.
 */
package app.order.viewmodel

import app.order2.OrderRepository
import app.request.RequestCall
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse

class CancelOrderCallback(
    private val orderNo: String,
    private val viewModel: OrderViewModel
) : RequestCall<Any?> {
    override fun enqueue(callback: EvladexCallback<Any?>) {
        OrderRepository.getInstance().deleteOrder(orderNo, callback as EvladexCallback<Any>)
    }

    override fun onSuccess(data: EvladexResponse<Any?>) {
        viewModel.cancelSuccess.value = true
    }

    /**
     * Failures leave cancelSuccess untouched, so observers only ever receive true from this
     * callback.
     */
    override fun onError(data: EvladexResponse<Any?>) {}
}
