/*
 * Runs five server calls from a ViewModel and reports their results through LiveData fields that
 * screens observe. Each public method builds a RequestHelper and gives it an anonymous
 * RequestCall. That call's enqueue starts the matching DzApi request, and its callbacks write the
 * result into a field. The methods share no state except these fields, and they can be called in
 * any order.
 */
package dz.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.request.RequestCall
import app.request.RequestHelper
import com.garvaren.trip.dz.bean.DzBean
import com.garvaren.trip.dz.bean.MisaLiaBean
import com.garvaren.trip.dz.bean.DzParamBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import dz.api.DzApi

class DzViewModel : ViewModel() {

    val detail = MutableLiveData<DzBean>()
    /**
     * applySuccess, saveSuccess and deleteSuccess are only ever set to true and never reset, so a
     * failed call leaves them unchanged and an observer attached later still receives the earlier
     * true.
     */
    val applySuccess = MutableLiveData<Boolean>()
    val saveSuccess = MutableLiveData<Boolean>()
    /**
     * Each loadList success replaces this list instead of adding to it, so callers paging through
     * pageNum must merge pages themselves.
     */
    val misaLia = MutableLiveData<ArrayList<MisaLiaBean>>()
    /**
     * Only loadList's onError writes here; the other methods leave their onError empty.
     */
    val message = MutableLiveData<String>()
    val deleteSuccess = MutableLiveData<Boolean>()

    /**
     * This call shows a loading indicator while it runs, as save does; delete, loadList and
     * loadDetail pass false.
     */
    fun apply(id: String, context: Context) {
        RequestHelper<Any>(context).setShowLoading(true).setShowErrorToast(true)
            .execute(object : RequestCall<Any> {
                override fun enqueue(callback: EvladexCallback<Any>) {
                    DzApi.get().applyDz(id, callback)
                }

                override fun onError(data: EvladexResponse<Any>) {
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    // Assigning value instead of using postValue needs this callback to run on the
                    // main thread; every assignment in this class does the same.
                    applySuccess.value = true
                }
            })
    }

    fun delete(context: Context, id: String) {
        RequestHelper<Any>(context).setShowLoading(false).setShowErrorToast(true).execute(object : RequestCall<Any> {
            override fun enqueue(callback: EvladexCallback<Any>) {
                DzApi.get().deleteDz(id, callback)
            }

            override fun onError(data: EvladexResponse<Any>) {
            }

            override fun onSuccess(data: EvladexResponse<Any>) {
                deleteSuccess.value = true
            }
        })
    }

    /**
     * pageNum and pageSize go straight to getMisaLia; on failure the server message goes to
     * message, and misaLia keeps its previous list.
     */
    fun loadList(context: Context, pageNum: Int, pageSize: Int) {
        RequestHelper<EvladexListBean<ArrayList<MisaLiaBean>>>(context).setShowLoading(false).setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<MisaLiaBean>>> {
                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<MisaLiaBean>>>) {
                    DzApi.get().getMisaLia(pageNum, pageSize, callback)
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<MisaLiaBean>>>) {
                    message.value = data.message
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<MisaLiaBean>>>) {
                    misaLia.value = data.data!!.list
                }
            })
    }

    /**
     * This method takes no id and no context, so the endpoint alone decides which detail comes
     * back.
     */
    fun loadDetail() {
        RequestHelper<DzBean>().setShowLoading(false).setShowErrorToast(true)
            .execute(object : RequestCall<DzBean> {
                override fun enqueue(callback: EvladexCallback<DzBean>) {
                    DzApi.get().getDzDetail(callback)
                }

                override fun onError(data: EvladexResponse<DzBean>) {
                }

                override fun onSuccess(data: EvladexResponse<DzBean>) {
                    detail.value = data.data
                }
            })
    }

    fun save(dzParamBean: DzParamBean, context: Context) {
        RequestHelper<Any>(context).setShowLoading(true).setShowErrorToast(true)
            .execute(object : RequestCall<Any> {
                override fun enqueue(callback: EvladexCallback<Any>) {
                    DzApi.get().saveDz(dzParamBean, callback)
                }

                override fun onError(data: EvladexResponse<Any>) {
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    saveSuccess.value = true
                }
            })
    }
}
