/*
 * Wraps ShopWaiterService calls to list waiters, fetch one waiter's detail, comments and price
 * calendar, and confirm or buy an order. Each method reads its endpoint URL from CommonConfig when
 * called and builds a parameter map or passes a param bean. It then enqueues the call, so results
 * arrive later through the given callback. One shared instance, holding a service created once, is
 * kept in the companion object.
 */
package calvotor.api

import app.http.RetrofitFactory
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import com.garvaren.trip.leader.bean.CalvoTorParamBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.LeaderBean
import com.evladex.health.config.commom.CommonConfig
import service.ShopWaiterService

class CalvoTorApi {
    companion object {
        /**
         * The instance is created eagerly with the companion object, and getInstance always
         * returns this same object.
         */
        private var instance = CalvoTorApi()
        fun getInstance(): CalvoTorApi {
            return CalvoTorApi.instance
        }
    }

    private val httpClient  = RetrofitFactory.getInstance()
    /**
     * The Retrofit service proxy is built once per CalvoTorApi and reused by every request method.
     */
    private val api = httpClient.getRetrofit().create(ShopWaiterService::class.java)

    /**
     * PageSize is fixed at 50. Null filters are left out of the map rather than sent. For example,
     * with level null and areaCode set, the map holds Type, Page, PageSize and AreaCode.
     */
    fun loadWaiters(type: Int, page: Int, level: String?, areaCode: String?, sortType: String?, sortField: String?, ca: EvladexCallback<EvladexListBean<ArrayList<LeaderBean>>>) {
        val map = HashMap<String?, Any?>()
        map["Type"] = type
        map["Page"] = page
        map["PageSize"] = 50
        if (level != null) {
            map["Level"] = level
        }
        if (areaCode != null) {
            map["AreaCode"] = areaCode
        }
        if (sortType != null) {
            map["SortType"] = sortType
        }
        if (sortField != null) {
            map["SortField"] = sortField
        }

        // The URL is looked up on every call, so a config change applies to the next request. trim
        // strips surrounding whitespace before the URL is used.
        val url = CommonConfig.apiUrlConfig?.config?.apiurl?.shop_waiter
        val call = api.getWaiterList(url.toString().trim(), map)
        call.enqueue(ca)
    }

    /**
     * Detail and comments send the same Type and WaiterId map to their own endpoints.
     */
    fun loadDetail(type: Int, waiterId: String, ca: EvladexCallback<LeaderBean>) {
        val map = HashMap<String?, Any?>()
        map["Type"] = type
        map["WaiterId"] = waiterId
        val url = CommonConfig.apiUrlConfig?.config?.apiurl?.shop_waiter_detail
        val call = api.getWaiterDetail(url.toString().trim(), map)
        call.enqueue(ca)
    }

    fun loadComments(type: Int, waiterId: String, ca: EvladexCallback<ProductCommentBean>) {
        val map = HashMap<String?, Any?>()
        map["Type"] = type
        map["WaiterId"] = waiterId
        val url = CommonConfig.apiUrlConfig?.config?.apiurl?.shop_waiter_comment
        val call = api.getWaiterComments(url.toString().trim(), map)
        call.enqueue(ca)
    }

    /**
     * StartCityCode is added only when it is non-null.
     */
    fun loadCalendar(type: Int, waiterId: String, startCityCode: String?, ca: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>) {
        val map = HashMap<String?, Any?>()
        map["Type"] = type
        map["WaiterId"] = waiterId
        if (startCityCode != null) {
            map["StartCityCode"] = startCityCode
        }
        val url = CommonConfig.apiUrlConfig?.config?.apiurl?.shop_waiter_calendar
        val call = api.getWaiterCalendar(url.toString().trim(), map)
        call.enqueue(ca)
    }

    /**
     * Confirm and buy pass the whole CalvoTorParamBean instead of a map, and differ only in
     * endpoint and result type.
     */
    fun confirmOrder(calvoTorParamBean: CalvoTorParamBean, ca: EvladexCallback<ShopWaiteOrderConfirmBean>) {
        val url = CommonConfig.apiUrlConfig?.config?.apiurl?.shop_waiter_confirm_order
        val call = api.confirmOrder(url.toString().trim(), calvoTorParamBean)
        call.enqueue(ca)
    }

    fun buyOrder(calvoTorParamBean: CalvoTorParamBean, ca: EvladexCallback<OrderConfirmBean>) {
        val url = CommonConfig.apiUrlConfig?.config?.apiurl?.shop_waiter_buy_order
        val call = api.buyOrder(url.toString().trim(), calvoTorParamBean)
        call.enqueue(ca)
    }

}
