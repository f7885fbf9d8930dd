/*
 * Fetches one page of after-sale orders through OrderRepository.fetchRefundOrders and publishes
 * the outcome into OrderViewModel. OrderViewModel.loadAfterSaleList passes an instance to
 * RequestHelper.execute; enqueue starts the repository call, and the result then reaches onSuccess
 * or onError.
 */
package app.order.viewmodel

import app.order2.OrderRepository
import app.request.RequestCall
import com.garvaren.trip.order.bean.OrderAfterBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import java.util.ArrayList

class AfterSaleListCallback(
    private val page: Int,
    private val pageSize: Int,
    private val viewModel: OrderViewModel
) : RequestCall<EvladexListBean<ArrayList<OrderAfterBean>?>?> {
    override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<OrderAfterBean>?>?>) {
        OrderRepository.getInstance().fetchRefundOrders(page, pageSize, callback as EvladexCallback<EvladexListBean<ArrayList<OrderAfterBean>>>)
    }

    /**
     * If the response data is null, afterSaleList keeps its previous value. A non-null wrapper
     * whose list is null sets afterSaleList to null.
     */
    override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<OrderAfterBean>?>?>) {
        data.data?.let {
            viewModel.afterSaleList.value = it.list
        }
    }

    override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<OrderAfterBean>?>?>) {
        viewModel.errorMessage.value = data.message
    }
}
