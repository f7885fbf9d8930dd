/*
 * Turns car-rental requests into asynchronous CarRentalApi calls. Each method fills a HashMap of
 * query values, looks up its endpoint in the remote Apiurl config and enqueues the call with the
 * caller's callback. Results therefore arrive later through EvladexCallback rather than as return
 * values. All callers share the one instance from getInstance.
 */
package app.remote

import app.api.car.CarRentalApi
import app.http.RetrofitFactory
import com.garvaren.trip.car.bean.AddressAllBean
import com.garvaren.trip.car.bean.CarIndexBean
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.health.config.commom.CommonConfig

/**
 * Car-rental home data and pick-up/return addresses over CarRentalApi. Null arguments are left
 * out of the query.
 */
class RemoteRepository private constructor() {

    /**
     * Built once, when the single instance is created, so every method reuses the same Retrofit
     * proxy.
     */
    private val api = RetrofitFactory.getInstance().getRetrofit().create(CarRentalApi::class.java)

    /**
     * 租车首页：按经纬度取城市、门店与推荐
     */
    fun getCarIndex(lng: String?, lat: String?, page: Int, callback: EvladexCallback<CarIndexBean>) {
        val params = HashMap<String, Any>()
        // The Lng and Lat keys are added only when non-null, while Page is always sent.
        lng?.let { params["Lng"] = it }
        lat?.let { params["Lat"] = it }
        params["Page"] = page
        // The URL is trimmed before use. enqueue returns at once, and the callback runs when the
        // response or failure arrives.
        api.getCarIndex(CommonConfig.apiUrlConfig?.config?.apiurl?.car_index.toString().trim(), params).enqueue(callback)
    }

    /**
     * 城市列表（type 1）
     */
    fun getAddressList(type: Int, cityCode: String?, callback: EvladexCallback<EvladexListBean<ArrayList<AddressBean>>>) {
        val params = HashMap<String, Any>()
        params["Type"] = type
        cityCode?.let { params["CityCode"] = it }
        api.getAddressList(CommonConfig.apiUrlConfig?.config?.apiurl?.car_address_list.toString().trim(), params).enqueue(callback)
    }

    /**
     * 城市内全部取还车点，按分组
     */
    fun getAllAddressList(cityCode: String, callback: EvladexCallback<EvladexListBean<ArrayList<AddressAllBean>>>) {
        val params = HashMap<String, Any>()
        params["CityCode"] = cityCode
        api.getAllAddressList(CommonConfig.apiUrlConfig?.config?.apiurl?.car_address_all.toString().trim(), params).enqueue(callback)
    }

    /**
     * 城市内按输入的文字搜索地址
     */
    fun getCityAddressList(cityName: String, cityCode: String, search: String?,
        callback: EvladexCallback<EvladexListBean<ArrayList<AddressBean>>>) {
        val params = HashMap<String, Any>()
        params["CityName"] = cityName
        params["CityCode"] = cityCode
        search?.let { params["Search"] = it }
        api.getAddresses(CommonConfig.apiUrlConfig?.config?.apiurl?.car_address_search.toString().trim(), params).enqueue(callback)
    }

    companion object {
        /**
         * Created eagerly when the companion is first used; the private constructor keeps it the
         * only instance.
         */
        private val instance = RemoteRepository()

        fun getInstance(): RemoteRepository {
            return instance
        }
    }
}
