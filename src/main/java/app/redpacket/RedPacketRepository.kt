/*
 * Wraps the chat API service in one shared instance. Each method builds a request map and reads
 * its endpoint path from the app's API config at call time. It then enqueues the call, so the
 * given callback gets the result asynchronously. Apart from the API service, no state is kept
 * between calls, so the methods can be called in any order.
 */
package app.redpacket

import app.http.RetrofitFactory
import app.im.api.ImApiService
import com.garvaren.trip.im.bean.ImUserBean
import com.garvaren.trip.im.bean.SendRedDetailBean
import com.garvaren.trip.im.bean.SendRedIndexBean
import com.garvaren.trip.im.bean.SendRedReceiveBean
import com.garvaren.trip.im.bean.UnreadMessageBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.health.config.commom.CommonConfig
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage

class RedPacketRepository {

    private val networkManager: RetrofitFactory = RetrofitFactory.getInstance()
    /**
     * Created once from the shared Retrofit instance; every method below reuses this service
     * proxy.
     */
    private val chatApi = networkManager.getRetrofit().create(ImApiService::class.java)
    companion object {
        // Built eagerly when the companion is initialised, so getInstance returns the same object
        // on every call.
        private var instance: RedPacketRepository = RedPacketRepository()
        fun getInstance():RedPacketRepository{
            return instance
        }
    }

    fun getUnreadSystemMessages(ca:EvladexCallback<UnreadMessageBean>){
        // The endpoint path is read again on each call, so a config change takes effect on the
        // next request.
        chatApi.fetchUnreadMessages(CommonConfig.getApiUrlConfig()?.config?.apiurl?.get_unread_system_message.toString().trim()).enqueue(ca)
    }

    fun getRedPacketDetail(rid:String,groupId:String?,ca:EvladexCallback<SendRedDetailBean>){
        var map = HashMap<String,Any>()
        map["Rid"] = rid
        // When groupId is null it is left out of the map, so the server gets no GroupId key at all
        // rather than a null value.
        groupId?.let {
            map["GroupId"] = it
        }
        chatApi.fetchRedPacketDetail(CommonConfig.getApiUrlConfig()?.config?.apiurl?.score_red_packet_detail.toString().trim(),map).enqueue(ca)
    }

    fun getRedPacketIndex(groupId: String?,ca:EvladexCallback<SendRedIndexBean>){
        var map = HashMap<String,Any>()
        groupId?.let {
            map["GroupId"] = it
        }
        // Without a groupId the map is sent empty.
        chatApi.fetchRedPacketIndex(CommonConfig.getApiUrlConfig()?.config?.apiurl?.score_red_packet_index.toString().trim(),map).enqueue(ca)
    }

    fun getRedPacketReceive(rid:String,groupId: String?,ca:EvladexCallback<SendRedReceiveBean>){
        var map = HashMap<String,Any>()
        map["Rid"] = rid
        groupId?.let { map["GroupId"] = it }
        chatApi.receiveRedPacket(CommonConfig.getApiUrlConfig()?.config?.apiurl?.score_red_packet_receive.toString().trim(),map).enqueue(ca)
    }

    /**
     * Only Type and Score are always sent. Intro, ReceiverUserId and Quantity are added only when
     * non-null. The reply is parsed as CustomHelloMessage.
     */
    fun sendRedPacket(type:Int,intro:String?,receiverUserId:String?,quantity:String?,score:String,ca:EvladexCallback<CustomHelloMessage>){
        var map = HashMap<String,Any>()
        map["Type"] = type
        intro?.let {
            map["Intro"] = it
        }
        receiverUserId?.let {
            map["ReceiverUserId"] = it
        }
        quantity?.let {
            map["Quantity"] = it
        }
        map["Score"] = score
        chatApi.sendCustomHello(CommonConfig.getApiUrlConfig()?.config?.apiurl?.score_red_packet_send.toString().trim(),map).enqueue(ca)
    }
    fun searchUser(search:String,ca:EvladexCallback<EvladexListBean<ArrayList<ImUserBean>>>){
        var map = HashMap<String,Any>()
        // The search text is sent as given, with no trimming or empty check.
        map["Search"] = search
        chatApi.fetchUserList(CommonConfig.getApiUrlConfig()?.config?.apiurl?.search_user.toString().trim(),map).enqueue(ca)
    }

}
