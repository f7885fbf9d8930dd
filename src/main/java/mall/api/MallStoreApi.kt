/*
 * Sends a mall store detail request asynchronously through a Retrofit service that is created
 * once, when the instance is built. The endpoint path is read from CommonConfig at call time
 * instead of being fixed in the service interface.
 */
package mall.api

import app.http.RetrofitFactory
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.NODATA
import com.evladex.health.config.commom.CommonConfig
import mall.service.MallStoreService

class MallStoreApi {

    private val client = RetrofitFactory.getInstance()
    private val api: MallStoreService = client.getRetrofit().create(MallStoreService::class.java)

    fun fetchMallStoreDetail(mallStoreVal: String?, callback: EvladexCallback<NODATA>) {
        val params = HashMap<String, Any>()
        params["Type"] = 1
        if (mallStoreVal != null) {
            params["MallStoreVal"] = mallStoreVal
        }
        val apiUrlConfig = CommonConfig.apiUrlConfig
        val url = apiUrlConfig?.config?.apiurl?.mall_store_detail
        // If any link in the config chain is null, toString() turns the path into the literal
        // "null".
        this.api.requestMallStoreDetail(url.toString().trim(), params).enqueue(callback)
    }

    companion object {
        val instance = MallStoreApi()
    }
}
