package app.ui.viewmodel

import android.content.Context

import androidx.lifecycle.d0_2
import androidx.lifecycle.t_2

import app.request.RequestCall
import app.request.RequestHelper

import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.NODATA

import mall.api.MallStoreApi

class ActionViewModel : d0_2() {
    /**
     * Receives true when the request succeeds and false when it fails.
     */
    var submitResult = t_2<Boolean>()

    fun submit(context: Context, mallStoreId: String?) {
        // The helper shows a loading state and an error toast; this class only reports the
        // outcome.
        RequestHelper<NODATA>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object  :RequestCall<NODATA>{
                override fun enqueue(callback: EvladexCallback<NODATA>) {
                    // mallStoreId is passed on unchecked and may be null.
                    MallStoreApi.instance.fetchMallStoreDetail(mallStoreId, callback)
                }

                override fun onSuccess(data: EvladexResponse<NODATA>) {
                    submitResult.n(true)
                }

                override fun onError(data: EvladexResponse<NODATA>) {
                    submitResult.n(false)
                }

            })
    }
}
