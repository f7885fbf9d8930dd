/*
 * Fetches IM and red-packet data from the server and exposes each result through its own LiveData
 * field. Every load method builds a RequestHelper with loading and error-toast flags. It hands the
 * helper a RequestCall whose enqueue forwards the supplied callback to a repository singleton, and
 * on success writes the response payload into the matching field. A later response for the same
 * field replaces the earlier one. Only loadRedDetail reports failure, through message; every other
 * error callback leaves all fields unchanged.
 */
package app.im

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.login.LoginRepository
import app.redpacket.RedPacketRepository
import app.request.RequestCall
import app.request.RequestHelper
import com.garvaren.trip.im.bean.ImUserBean
import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.im.bean.SendRedDetailBean
import com.garvaren.trip.im.bean.SendRedIndexBean
import com.garvaren.trip.im.bean.SendRedReceiveBean
import com.garvaren.trip.im.bean.UnreadMessageBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage

class ImViewModel : ViewModel() {
    /**
     * Set only by loadUserSig, and only when the response carries data. A response with null data
     * leaves the previous value in place.
     */
    val userSig = MutableLiveData<ImUserSigBean>()

    fun loadUserSig(context: Context) {

        // Passes false to both flags, as loadUnreadMessage does; the red-packet and search
        // requests pass true to setShowErrorToast.
        RequestHelper<ImUserSigBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(false)
            .execute(object : RequestCall<ImUserSigBean> {
                override fun enqueue(callback: EvladexCallback<ImUserSigBean>) {
                    LoginRepository.getInstance().fetchUserSig(callback)
                }

                override fun onSuccess(data: EvladexResponse<ImUserSigBean>) {
                    // This uses setValue, which LiveData only permits on the main thread, so the
                    // callback must arrive there. The same holds for every onSuccess and onError
                    // in this class.
                    data.data?.let { userSig.value = it }
                }

                // Failures are dropped: userSig keeps its prior value and nothing is posted to
                // message.
                override fun onError(data: EvladexResponse<ImUserSigBean>) {
                }
            })
    }

    fun loadUnreadMessage(context: Context) {

        RequestHelper<UnreadMessageBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(false)
            .execute(object : RequestCall<UnreadMessageBean> {
                override fun enqueue(callback: EvladexCallback<UnreadMessageBean>) {
                    RedPacketRepository.getInstance().getUnreadSystemMessages(callback)
                }

                override fun onSuccess(data: EvladexResponse<UnreadMessageBean>) {
                    val serverData = data.data
                    if (serverData != null) {
                        unreadMessage.value = serverData
                    }
                }

                override fun onError(data: EvladexResponse<UnreadMessageBean>) {
                }
            })
    }

    /**
     * Declared after loadUnreadMessage, but all properties are initialised in the constructor, so
     * it exists before any method can run.
     */
    val unreadMessage = MutableLiveData<UnreadMessageBean>()

    val redIndex = MutableLiveData<SendRedIndexBean>()

    /**
     * Rid and conversationId go unchanged to getRedPacketDetail, and conversationId may be null.
     */
    fun loadRedDetail(context: Context, Rid: String, conversationId: String?) {

        RequestHelper<SendRedDetailBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<SendRedDetailBean> {
                override fun enqueue(callback: EvladexCallback<SendRedDetailBean>) {
                    RedPacketRepository.getInstance().getRedPacketDetail(Rid, conversationId, callback)
                }

                override fun onSuccess(data: EvladexResponse<SendRedDetailBean>) {
                    val serverData = data.data
                    if (serverData != null) {
                        redDetail.value = serverData
                    }
                }

                override fun onError(data: EvladexResponse<SendRedDetailBean>) {
                    message.value = data.message
                }
            })
    }

    val redDetail = MutableLiveData<SendRedDetailBean>()

    /**
     * Filled by submitScore, not by any load method; the payload returned from sending a red
     * packet is a CustomHelloMessage.
     */
    val helloMessage = MutableLiveData<CustomHelloMessage>()
    /**
     * conversationId defaults to null and is passed on to getRedPacketIndex as is.
     */
    fun loadRedIndex(context: Context, conversationId: String? = null) {

        RequestHelper<SendRedIndexBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<SendRedIndexBean> {
                override fun enqueue(callback: EvladexCallback<SendRedIndexBean>) {
                    RedPacketRepository.getInstance().getRedPacketIndex(conversationId, callback)
                }

                override fun onSuccess(data: EvladexResponse<SendRedIndexBean>) {
                    val serverData = data.data
                    if (serverData != null) {
                        redIndex.value = serverData
                    }
                }

                override fun onError(data: EvladexResponse<SendRedIndexBean>) {

                }
            })
    }

    val redReceive = MutableLiveData<SendRedReceiveBean>()
    /**
     * Like loadRedDetail, this passes Rid and conversationId straight to the repository. On
     * failure, however, redReceive is left untouched and message is not written.
     */
    fun loadRedReceive(context: Context, Rid: String, conversationId: String?) {

        RequestHelper<SendRedReceiveBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<SendRedReceiveBean> {
                override fun enqueue(callback: EvladexCallback<SendRedReceiveBean>) {
                    RedPacketRepository.getInstance().getRedPacketReceive(Rid, conversationId, callback)
                }

                override fun onSuccess(data: EvladexResponse<SendRedReceiveBean>) {
                    val serverData = data.data
                    if (serverData != null) {
                        this@ImViewModel.redReceive.value = serverData
                    }
                }

                override fun onError(data: EvladexResponse<SendRedReceiveBean>) {

                }
            })
    }

    /**
     * Sends a red packet through sendRedPacket, passing type, id, conversationId, sign and Score
     * through unchanged. Errors are ignored, and helloMessage changes only on a non-null payload.
     */
    fun submitScore(context: Context, type: Int, id: String?, conversationId: String?, sign: String?, Score: String) {

        RequestHelper<CustomHelloMessage>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<CustomHelloMessage> {
                override fun enqueue(callback: EvladexCallback<CustomHelloMessage>) {
                    RedPacketRepository.getInstance().sendRedPacket(type, id, conversationId, sign, Score, callback)
                }

                override fun onSuccess(data: EvladexResponse<CustomHelloMessage>) {
                    val serverData = data.data
                    if (serverData != null) {
                        helloMessage.value = serverData
                    }
                }

                override fun onError(data: EvladexResponse<CustomHelloMessage>) {

                }
            })
    }

    val userList = MutableLiveData<ArrayList<ImUserBean>>()
    fun searchUsers(context: Context, Search: String) {

        // The only request in this class that passes true to setShowLoading.
        RequestHelper<EvladexListBean<ArrayList<ImUserBean>>>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ImUserBean>>> {
                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ImUserBean>>>) {
                    RedPacketRepository.getInstance().searchUser(Search, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ImUserBean>>>) {
                    val serverData = data.data
                    // Unlike the other handlers, this writes even when data or its list is null,
                    // so observers can receive null. For example, a response with no data replaces
                    // an earlier search result with null.
                    userList.value = serverData?.list
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ImUserBean>>>) {

                }
            })
    }

    /**
     * Holds error text from loadRedDetail failures; no other method posts to it.
     */
    val message = MutableLiveData<String>()
}
