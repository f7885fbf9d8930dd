/*
 * Loads one page of orders, optionally filtered by status, and copies both the list and the
 * per-status counters into OrderViewModel. The list and every counter come from the same
 * EvladexListBean, so one successful response updates all of them together.
 */
package app.order.viewmodel

import app.order2.OrderRepository
import app.request.RequestCall
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import java.util.ArrayList

class OrderListCallback(
    private val status: Int?,
    private val page: Int,
    private val viewModel: OrderViewModel
) : RequestCall<EvladexListBean<ArrayList<OrderBean>?>?> {
    override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<OrderBean>?>?>) {
        // status is nullable and is passed to fetchOrderList unchanged, so a null status reaches
        // the repository as null.
        OrderRepository.getInstance().fetchOrderList(status, page, callback as EvladexCallback<EvladexListBean<ArrayList<OrderBean>>>)
    }

    /**
     * With null data nothing is written, and the list and tab counts keep their last values. Each
     * assignment uses LiveData's setValue, which must run on the main thread.
     */
    override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<OrderBean>?>?>) {
        data.data?.let {
            viewModel.orderList.value = it.list
            viewModel.exceedNum.value = it.exceedNum
            viewModel.allCount.value = it.allCount
            viewModel.waiterPayCount.value = it.waiterPayCount
            viewModel.waiterConfirmCount.value = it.waiterConfirmCount
            viewModel.waiterRunCount.value = it.waiterRunCount
            viewModel.runningCount.value = it.runningCount
            viewModel.completeCount.value = it.completeCount
            viewModel.commentCount.value = it.commentCount
        }
    }

    override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<OrderBean>?>?>) {
        viewModel.errorMessage.value = data.message
    }
}
