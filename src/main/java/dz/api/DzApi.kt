/*
 * Singleton wrapper over DzApiService for custom-trip requests. Each method builds its parameters,
 * reads its endpoint URL from CommonConfig.apiUrlConfig at call time, trims it and enqueues the
 * call. Results therefore reach the callback asynchronously, and a changed config applies from the
 * next request on.
 */
package dz.api

import app.http.RetrofitFactory
import app.remote.api.DzApiService
import com.garvaren.trip.dz.bean.DzBean
import com.garvaren.trip.dz.bean.DzParamBean
import com.garvaren.trip.dz.bean.MisaLiaBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.health.config.commom.CommonConfig

/**
 * Custom-trip (定制) requests over DzApiService.
 */
class DzApi private constructor() {

    /**
     * Created once, when the singleton instance is constructed.
     */
    private val api = RetrofitFactory.getInstance().getRetrofit().create(DzApiService::class.java)

    /**
     * 检查目的地能否定制
     */
    fun applyDz(endAreaName: String, callback: EvladexCallback<Any>) {
        val params = HashMap<String, Any>()
        // Sent as a query parameter of a GET.
        params["EndAreaName"] = endAreaName
        api.getQuery(CommonConfig.apiUrlConfig?.config?.apiurl?.dz_apply.toString().trim(), params).enqueue(callback)
    }

    fun deleteDz(orderNo: String, callback: EvladexCallback<Any>) {
        val params = HashMap<String, Any>()
        params["OrderNo"] = orderNo
        // Sent as a form field of a POST.
        api.postForm(CommonConfig.apiUrlConfig?.config?.apiurl?.dz_delete.toString().trim(), params).enqueue(callback)
    }

    /**
     * 我的定制列表，按状态分 tab，每页 50 条
     */
    fun getMisaLia(type: Int, page: Int, callback: EvladexCallback<EvladexListBean<ArrayList<MisaLiaBean>>>) {
        val params = HashMap<String, Any>()
        params["Type"] = type
        params["Page"] = page
        params["PageSize"] = 50
        api.getListQuery(CommonConfig.apiUrlConfig?.config?.apiurl?.dz_list.toString().trim(), params).enqueue(callback)
    }

    /**
     * 定制选项：出行人数、联系时间、出发地与目的地
     */
    fun getDzDetail(callback: EvladexCallback<DzBean>) {
        api.getDetail(CommonConfig.apiUrlConfig?.config?.apiurl?.dz_detail.toString().trim()).enqueue(callback)
    }

    fun saveDz(dzParamBean: DzParamBean, callback: EvladexCallback<Any>) {
        // The whole bean is the request body.
        api.postDzParam(CommonConfig.apiUrlConfig?.config?.apiurl?.dz_save.toString().trim(), dzParamBean).enqueue(callback)
    }

    companion object {
        /**
         * Built eagerly with the class; get() always returns this one instance.
         */
        private val instance = DzApi()

        fun get(): DzApi {
            return instance
        }
    }
}
