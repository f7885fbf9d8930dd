/*
 * Holds one LiveData for each kind of server response on the service and mall screens. Each load
 * method builds a RequestHelper with loading and error-toast flags and passes it a RequestCall.
 * The call's enqueue hands the callback to the matching MallRepository method, and its onSuccess
 * stores the response payload in the matching LiveData. Every onError body is empty, so after a
 * failure the LiveData keeps its old value and observers are not told; any message comes only from
 * the error-toast flag.
 */
package app.service

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.mall.repository.MallRepository
import app.request.RequestCall
import app.request.RequestHelper
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.service.bean.MallStoreBean
import com.garvaren.trip.service.bean.MallStoreSignInBean
import com.garvaren.trip.service.bean.ServiceIndexBean
import com.garvaren.trip.service.bean.ServiceOrderBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse

class ServiceViewModel :ViewModel() {
    val serviceIndex = MutableLiveData<ServiceIndexBean>()
    val mallStore = MutableLiveData<MallStoreBean>()
    /**
     * Nothing in this class writes mallStoreSignIn or serviceOrder; they are only exposed for
     * observers.
     */
    val mallStoreSignIn =MutableLiveData<MallStoreSignInBean>()
    val serviceOrder = MutableLiveData<ServiceOrderBean>()
    val productList = MutableLiveData<ArrayList<ProductBean>>()
    val mallStoreList = MutableLiveData<ArrayList<MallStoreBean>>()
    val payInfo = MutableLiveData<PayInfoBean>()

    /**
     * 获取推荐商品
     */
    fun loadProducts(context: Context, page: Int, pageSize: Int) {
        // No loading indicator is shown for this request; an error toast is enabled.
        RequestHelper<EvladexListBean<ArrayList<ProductBean>>>(context).setShowLoading(false).setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ProductBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {

                }

                // page and pageSize go to the repository unchanged, so paging is entirely up to
                // the caller.
                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>) {
                    MallRepository.getInstance()
                        .loadRecommendProducts(page, pageSize, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {
                    // If the response has no data or no list, null is posted, and observers must
                    // handle a null list. setValue only works on the main thread, so this callback
                    // must run there.
                    productList.setValue(data.data?.list)
                }
            })

    }

    /**
     * 获取服务首页数据
     */
    fun loadServiceIndex(context: Context, appId: String?, token: String?) {
        RequestHelper<ServiceIndexBean>(context).setShowLoading(false).setShowErrorToast(true)
            .execute(object : RequestCall<ServiceIndexBean> {
                override fun onError(data: EvladexResponse<ServiceIndexBean>) {

                }

                override fun enqueue(callback: EvladexCallback<ServiceIndexBean>) {
                    MallRepository.getInstance().loadServiceIndex(appId, token, callback)
                }

                override fun onSuccess(data: EvladexResponse<ServiceIndexBean>) {
                    // data.data may be null, in which case observers receive null rather than
                    // keeping the last index.
                    serviceIndex.setValue(data.data)
                }
            })
    }

    /**
     * Loads stores near a point. latitude and longitude are passed on as strings, and distance as
     * an int, all without checks.
     */
    fun loadMallStoreList(context: Context, latitude: String?,longitude: String?,distance: Int) {
        RequestHelper<EvladexListBean<ArrayList<MallStoreBean>>>(context).setShowLoading(false).setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<MallStoreBean>>>{
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<MallStoreBean>>>) {

                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<MallStoreBean>>>) {
                    MallRepository.getInstance().loadMallStores(latitude,longitude,distance,callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<MallStoreBean>>>) {
                    // As with productList, a missing data or list posts null.
                    mallStoreList.setValue(data.data?.list)
                }

            })
    }
    /**
     * 商场详情
     */
    fun loadMallStore(context: Context, storeId: String?, key: String?) {
        RequestHelper<MallStoreBean>(context).setShowLoading(false).setShowErrorToast(true)
            .execute(object : RequestCall<MallStoreBean> {
                override fun onError(data: EvladexResponse<MallStoreBean>) {

                }

                override fun enqueue(callback: EvladexCallback<MallStoreBean>) {
                    // storeId and key are nullable and are passed through without checks.
                    MallRepository.getInstance().loadMallStoreDetail(storeId, key, callback)
                }

                override fun onSuccess(data: EvladexResponse<MallStoreBean>) {
                    mallStore.setValue(data.data)
                }
            })
    }
    /**
     * 获取支付信息
     */
    fun loadPayInfo(context: Context, PayType: String, OrderNo: String) {
        // This is the only request here that shows a loading indicator while it runs.
        RequestHelper<PayInfoBean>(context).setShowLoading(true).setShowErrorToast(true)
            .execute(object : RequestCall<PayInfoBean> {
                override fun onError(data: EvladexResponse<PayInfoBean>) {

                }

                override fun enqueue(callback: EvladexCallback<PayInfoBean>) {
                    MallRepository.getInstance().loadPayInfo(PayType, OrderNo, callback)
                }

                override fun onSuccess(data: EvladexResponse<PayInfoBean>) {
                    // A null payload is posted as null, so observers of payInfo must check for it
                    // before using it.
                    payInfo.setValue(data.data)
                }
            })
    }
}
