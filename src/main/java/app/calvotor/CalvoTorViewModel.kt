/*
 * A screen-level ViewModel that fetches leader, calendar, comment and order data through
 * CalvoTorApi and publishes each result in MutableLiveData fields for observers. Every load method
 * builds a fresh RequestHelper and hands it a RequestCall object. That object's enqueue passes the
 * framework callback to one CalvoTorApi endpoint, and its onSuccess copies parts of the
 * EvladexResponse into the matching fields. No request is cancelled or ordered against another, so
 * when the same method is called twice, whichever response completes last decides the field's
 * value.
 */
package app.calvotor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.request.RequestCall
import app.request.RequestHelper
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import com.garvaren.trip.leader.bean.CalvoTorParamBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.LeaderBean
import com.evladex.framework.remote.response.ProductCityBean
import calvotor.api.CalvoTorApi

/**
 * Holds no Context. Each load method receives one per call and gives it only to that call's
 * RequestHelper.
 */
class CalvoTorViewModel() : ViewModel() {
    /**
     * Filled from the list of a loadLeaderList response. It is nullable because a response without
     * data assigns null here.
     */
    val leaderList = MutableLiveData<ArrayList<LeaderBean>?>()
    val datePriceList = MutableLiveData<ArrayList<DatePriceBean>>()
    /**
     * Written together with leaderList from the same response's areaList.
     */
    val cityList = MutableLiveData<ArrayList<ProductCityBean>?>()
    /**
     * Filled from the startArea field of a loadDatePriceList response; endAreaList takes endArea
     * from the same response.
     */
    val startAreaList = MutableLiveData<ArrayList<ProductCityBean>>()
    val endAreaList = MutableLiveData<ArrayList<ProductCityBean>>()
    val leader = MutableLiveData<LeaderBean>()
    val productComment = MutableLiveData<ProductCommentBean>()
    val shopWaiteOrderConfirm = MutableLiveData<ShopWaiteOrderConfirmBean>()
    val orderConfirm = MutableLiveData<OrderConfirmBean?>()
    /**
     * Only loadLeaderList's onError writes here, copying the server's message text.
     */
    val message = MutableLiveData<String?>()
    val diffAreaNotice = MutableLiveData<String>()


    /**
     * Sends calvoTorParamBean to CalvoTorApi.buyOrder, not to an endpoint named after order
     * confirmation.
     */
    fun loadOrderConfirm(context:Context,calvoTorParamBean: CalvoTorParamBean){
        val request = RequestHelper<OrderConfirmBean>(context)
        request.setShowLoading(true).setShowErrorToast(true).execute(object : RequestCall<OrderConfirmBean>{
            override fun onSuccess(data: EvladexResponse<OrderConfirmBean>) {
                // MutableLiveData.setValue must run on the main thread, so this callback has to be
                // delivered there.
                orderConfirm.value = data.data
            }

            override fun onError(data: EvladexResponse<OrderConfirmBean>) {
            }

            override fun enqueue(callback: EvladexCallback<OrderConfirmBean>) {
                CalvoTorApi.getInstance().buyOrder(calvoTorParamBean,callback)
            }
        })
    }

    /**
     * Uses the same parameter bean as loadOrderConfirm but posts it to CalvoTorApi.confirmOrder.
     */
    fun loadShopWaiteOrderConfirm(context:Context,calvoTorParamBean: CalvoTorParamBean){
        val request = RequestHelper<ShopWaiteOrderConfirmBean>(context)
        request.setShowLoading(true).setShowErrorToast(true).execute(object : RequestCall<ShopWaiteOrderConfirmBean>{
            override fun onSuccess(data: EvladexResponse<ShopWaiteOrderConfirmBean>) {
                shopWaiteOrderConfirm.value = data.data
            }
            override fun onError(data: EvladexResponse<ShopWaiteOrderConfirmBean>) {
            }

            override fun enqueue(callback: EvladexCallback<ShopWaiteOrderConfirmBean>) {
                CalvoTorApi.getInstance().confirmOrder(calvoTorParamBean,callback)
            }
        })
    }

    /**
     * It is the only loader that passes false to setShowLoading. Paging values and the nullable
     * filters go to loadWaiters unchanged.
     */
    fun loadLeaderList(context:Context,pageIndex:Int,pageSize:Int,cityId:String?,areaId:String?,startDate:String?,endDate:String?) {
        val request = RequestHelper<EvladexListBean<ArrayList<LeaderBean>>>(context)
        request.setShowLoading(false).setShowErrorToast(true).execute(object : RequestCall<EvladexListBean<ArrayList<LeaderBean>>> {
            override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<LeaderBean>>>) {
                // When data is null, both leaderList and cityList are set to null in the same
                // callback.
                leaderList.value = data.data?.list
                cityList.value = data.data?.areaList
            }

            override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<LeaderBean>>>) {
                message.value = data.message
            }

            override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<LeaderBean>>>) {
                CalvoTorApi.getInstance().loadWaiters(pageIndex,pageSize,cityId,areaId,startDate,endDate,callback)
            }
        })
    }

    /**
     * One calendar response feeds four LiveData fields. terminationCity may be null and is
     * forwarded as is.
     */
    fun loadDatePriceList(context:Context,time:Int,WaiterId:String,terminationCity:String?) {
        val request = RequestHelper<EvladexListBean<ArrayList<DatePriceBean>>>(context)
        request.setShowLoading(true).setShowErrorToast(true).execute(object : RequestCall<EvladexListBean<ArrayList<DatePriceBean>>> {
            override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) {
                // setValue notifies active observers synchronously, so with this order a
                // datePriceList observer already sees the new diffAreaNotice.
                diffAreaNotice.value = data.data?.diffAreaNotice
                datePriceList.value = data.data?.list
                startAreaList.value = data.data?.startArea
                endAreaList.value = data.data?.endArea
            }

            override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>) {
            }

            override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>) {
                CalvoTorApi.getInstance().loadCalendar(time,WaiterId,terminationCity,callback)
            }
        })
    }

    /**
     * loadProductComment takes the same productId and WaiterId pair but queries loadComments
     * instead of loadDetail.
     */
    fun loadLeader(context:Context,productId:Int,WaiterId:String) {
        val request = RequestHelper<LeaderBean>(context)
        request.setShowLoading(true).setShowErrorToast(true).execute(object : RequestCall<LeaderBean> {
            override fun onSuccess(data: EvladexResponse<LeaderBean>) {
                leader.value = data.data
            }

            override fun onError(data: EvladexResponse<LeaderBean>) {
            }

            override fun enqueue(callback: EvladexCallback<LeaderBean>) {
                CalvoTorApi.getInstance().loadDetail(productId,WaiterId,callback)
            }
        })
    }

    fun loadProductComment(context:Context,productId:Int,WaiterId:String) {
        val request = RequestHelper<ProductCommentBean>(context)
        request.setShowLoading(true).setShowErrorToast(true).execute(object : RequestCall<ProductCommentBean> {
            override fun onSuccess(data: EvladexResponse<ProductCommentBean>) {
                productComment.value = data.data
            }

            override fun onError(data: EvladexResponse<ProductCommentBean>) {
            }

            override fun enqueue(callback: EvladexCallback<ProductCommentBean>) {
                CalvoTorApi.getInstance().loadComments(productId,WaiterId,callback)
            }
        })
    }

}
