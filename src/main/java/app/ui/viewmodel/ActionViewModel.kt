/*
 * Runs a request through RequestHelper with a loading indicator and error toasts shown. The
 * outcome is published as a Boolean on submitResult for observers. RequestHelper drives the
 * anonymous RequestCall: enqueue starts MallStoreApi.fetchMallStoreDetail, then onSuccess or
 * onError records the result.
 */
package app.ui.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.request.RequestCall
import app.request.RequestHelper

import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.NODATA

import mall.api.MallStoreApi

class ActionViewModel : ViewModel() {
    /**
     * True after a successful response and false after an error; it has no value until the first
     * submit completes.
     */
    var submitResult = MutableLiveData<Boolean>()

    fun submit(context: Context, mallStoreId: String?) {
        RequestHelper<NODATA>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object  :RequestCall<NODATA>{
                override fun enqueue(callback: EvladexCallback<NODATA>) {
                    // The mall store id is passed through as is, even when null.
                    MallStoreApi.instance.fetchMallStoreDetail(mallStoreId, callback)
                }

                override fun onSuccess(data: EvladexResponse<NODATA>) {
                    submitResult.setValue(true)
                }

                override fun onError(data: EvladexResponse<NODATA>) {
                    submitResult.setValue(false)
                }

            })
    }
}
