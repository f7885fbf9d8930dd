/*
 * A view model for the user-center screens that wraps each account, message, invoice,
 * family-member and upload request in the same pattern. Each public method builds a RequestHelper
 * with its own loading-spinner and error-toast flags, then passes an anonymous RequestCall. That
 * call's enqueue forwards to a UserApi method, or to RedPacketRepository for unread counts. Its
 * onSuccess publishes into one of the MutableLiveData fields that the UI observes. Nothing but
 * those fields is shared, and no call waits on another, so results arrive in whatever order the
 * callbacks fire. Because setValue must run on the main thread, moving callback delivery off that
 * thread would require postValue throughout.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api2.UserApi
import app.core.KeyValueStore
import app.redpacket.RedPacketRepository
import app.request.RequestCall
import app.request.RequestHelper
import toast.ToastUtil
import com.garvaren.trip.im.bean.UnreadMessageBean
import com.garvaren.trip.my.bean.BindThirdAccountBean
import com.garvaren.trip.my.bean.CommentDicBean
import com.garvaren.trip.my.bean.FriendMsgBean
import com.garvaren.trip.my.bean.InteractMsgBean
import com.garvaren.trip.my.bean.LikeCategoryBean
import com.garvaren.trip.my.bean.MsgBean
import com.garvaren.trip.my.bean.NoticeSetBean
import com.garvaren.trip.my.bean.PersonBean
import com.garvaren.trip.my.bean.PersonalDataBean
import com.garvaren.trip.my.bean.PicBean
import com.garvaren.trip.my.bean.ProductHisBean
import com.garvaren.trip.order.bean.InvoiceBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse

/**
 * Holds no request state of its own. Each method starts an independent request, so calling one
 * twice runs two requests, and whichever finishes last sets the field.
 */
class UserCenterViewModel : ViewModel() {

    /**
     * Filled only by loadPersonalData, after the same response has been written to KeyValueStore.
     */
    val personalData = MutableLiveData<PersonalDataBean>()
    /**
     * Set to true only when submitProfileUpdate succeeds and never reset to false, so observers
     * see a repeat only after another success.
     */
    val modifySuccess = MutableLiveData<Boolean>()
    val likeCategories = MutableLiveData<ArrayList<LikeCategoryBean>>()
    val persons = MutableLiveData<ArrayList<PersonBean>>()
    val productHistory = MutableLiveData<ArrayList<ProductHisBean>>()
    /**
     * Shared by followPerson (addFamilyMember) and reFollowPerson (updateFamilyMember), so an
     * observer cannot tell which of the two succeeded.
     */
    val followSuccess = MutableLiveData<Boolean>()
    /**
     * Set only by submitAction, whose request is UserApi.logout.
     */
    val likeSuccess = MutableLiveData<Boolean>()
    val unfollowSuccess = MutableLiveData<Boolean>()
    val sendCodeSuccess = MutableLiveData<Boolean>()
    val loginSuccess = MutableLiveData<Boolean>()
    /**
     * Receives the server's message text from both reportProduct and submitProblemReport.
     */
    val messageText = MutableLiveData<String>()
    val commentDic = MutableLiveData<CommentDicBean>()
    private val invoice = MutableLiveData<InvoiceBean>()
    val invoiceList = MutableLiveData<ArrayList<InvoiceBean>>()
    val picBean = MutableLiveData<PicBean>()
    val resetSuccess = MutableLiveData<Boolean>()
    val bindSuccess = MutableLiveData<Boolean>()
    /**
     * Written only in bindThirdAccount's error path for response code 602.
     */
    val bindMessage = MutableLiveData<String>()
    val invoiceMessage = MutableLiveData<String>()
    val uploadMessage = MutableLiveData<String>()
    /**
     * Carries the account payload from a 602 error response, not from a successful bind.
     */
    val bindThirdAccount = MutableLiveData<BindThirdAccountBean>()
    /**
     * Set by loadPersons just before persons, so a persons observer can already read the matching
     * tips.
     */
    val tips = MutableLiveData<String>()
    val unreadMessage = MutableLiveData<UnreadMessageBean>()
    /**
     * Updated together with noticeName and overallState from a single loadNoticeSettings response.
     */
    val noticeList = MutableLiveData<ArrayList<NoticeSetBean>>()
    val messages = MutableLiveData<ArrayList<MsgBean>>()
    val friendMessages = MutableLiveData<ArrayList<FriendMsgBean>>()
    val interactMessages = MutableLiveData<ArrayList<InteractMsgBean>>()
    val noticeName = MutableLiveData<String>()
    val overallState = MutableLiveData<Int>()
    /**
     * Shared by submitMessage (deleteBrowsingHistory) and submitMidAction (deleteSystemMessage),
     * so it does not identify which deletion finished.
     */
    val saveSuccess = MutableLiveData<Boolean>()


    /**
     * Shows the loading spinner and toasts errors itself. The empty onError therefore adds
     * nothing, and a response with null data leaves likeCategories at its previous value.
     */
    fun loadLikeCategories(context: Context) {
        RequestHelper<EvladexListBean<ArrayList<LikeCategoryBean>>>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<LikeCategoryBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<LikeCategoryBean>>>) {
                    UserApi.getInstance().getLikeCategories(callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<LikeCategoryBean>>>) {
                    data.data?.let {
                        likeCategories.setValue(it.list)
                    }
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<LikeCategoryBean>>>) {

                }
            })
    }

    /**
     * Uses no spinner. On success it sets name, state, then list in that order. setValue notifies
     * active observers synchronously, so a noticeList observer already sees the new noticeName and
     * overallState.
     */
    fun loadNoticeSettings(context: Context) {
        RequestHelper<EvladexListBean<ArrayList<NoticeSetBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<NoticeSetBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<NoticeSetBean>>>) {
                    UserApi.getInstance().getMsgSetting(callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<NoticeSetBean>>>) {
                    data.data?.let {
                        noticeName.setValue(it.name)
                        overallState.setValue(it.overallState)
                        noticeList.setValue(it.list)
                    }
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<NoticeSetBean>>>) {

                }
            })
    }

    /**
     * Loads family members via getFamilyMembers. A null data block leaves both tips and persons
     * untouched.
     */
    fun loadPersons(context: Context) {
        RequestHelper<EvladexListBean<ArrayList<PersonBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<PersonBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<PersonBean>>>) {
                    UserApi.getInstance().getFamilyMembers(callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<PersonBean>>>) {
                    data.data?.let {
                        tips.setValue(it.tips)
                        persons.setValue(it.list)
                    }
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<PersonBean>>>) {

                }
            })
    }

    /**
     * isLoading lets the caller choose whether the spinner shows, for example true on first entry
     * and false on a silent refresh.
     */
    fun loadPersonalData(isLoading: Boolean, context: Context) {
        RequestHelper<PersonalDataBean>(context)
            .setShowLoading(isLoading)
            .setShowErrorToast(true)
            .execute(object : RequestCall<PersonalDataBean> {

                override fun enqueue(callback: EvladexCallback<PersonalDataBean>) {
                    UserApi.getInstance().getUserDetail(callback)
                }

                override fun onSuccess(data: EvladexResponse<PersonalDataBean>) {
                    if (data.data != null) {
                        // These five keys are written before personalData is set, so code that
                        // reads KeyValueStore from a personalData observer gets the fresh values,
                        // not the previous user's.
                        KeyValueStore.put("PersonalStatus", data.data?.personalStatus)
                        KeyValueStore.put("NickName", data.data?.nickName)
                        KeyValueStore.put("Photo", data.data?.photo)
                        KeyValueStore.put("BindQQ", data.data?.bindQQ)
                        KeyValueStore.put("BindWechat", data.data?.bindWechat)
                        // Set only inside the non-null check, so a response without data never
                        // replaces an existing profile with null.
                        personalData.setValue(data.data)
                    }
                }

                override fun onError(data: EvladexResponse<PersonalDataBean>) {

                }
            })
    }

    /**
     * Fully silent, with neither spinner nor toast, and fetched from RedPacketRepository instead
     * of UserApi. A failure leaves unreadMessage unchanged.
     */
    fun loadUnreadMessage(context: Context) {
        RequestHelper<UnreadMessageBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(false)
            .execute(object : RequestCall<UnreadMessageBean> {

                override fun enqueue(callback: EvladexCallback<UnreadMessageBean>) {
                    RedPacketRepository.getInstance().getUnreadSystemMessages(callback)
                }

                override fun onSuccess(data: EvladexResponse<UnreadMessageBean>) {
                    data.data?.let {
                        unreadMessage.setValue(it)
                    }
                }

                override fun onError(data: EvladexResponse<UnreadMessageBean>) {

                }
            })
    }

    /**
     * pageIndex and state are forwarded unchanged to getInteractMessages. Each response replaces
     * the LiveData value, so appending pages is left to the observer.
     */
    fun loadInteractMessages(context: Context, pageIndex: Int, state: Int) {
        RequestHelper<EvladexListBean<ArrayList<InteractMsgBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<InteractMsgBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<InteractMsgBean>>>) {
                    UserApi.getInstance().getInteractMessages(pageIndex, state, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<InteractMsgBean>>>) {
                    // Not null-guarded: a response without data publishes null, so observers of
                    // interactMessages must accept a null list.
                    interactMessages.setValue(data.data?.list)
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<InteractMsgBean>>>) {

                }
            })
    }

    /**
     * Shows the spinner. As in loadInteractMessages, missing data publishes null into invoiceList.
     */
    fun loadInvoices(context: Context) {
        RequestHelper<EvladexListBean<ArrayList<InvoiceBean>>>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<InvoiceBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<InvoiceBean>>>) {
                    UserApi.getInstance().getInvoiceList(callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<InvoiceBean>>>) {
                    invoiceList.setValue(data.data?.list)
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<InvoiceBean>>>) {

                }
            })
    }

    /**
     * Reports success as the server's message string, not a boolean. An error is shown only
     * through the helper's toast.
     */
    fun submitInvoice(context: Context, invoiceBean: InvoiceBean) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().saveInvoice(invoiceBean, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    invoiceMessage.setValue(data.message)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Calls UserApi.logout and, on success, sets likeSuccess to true. Failures surface only as the
     * helper's error toast.
     */
    fun submitAction(context: Context) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().logout(callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    likeSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Sends readSystemMessage for the given Mid with spinner and toast both off, and ignores both
     * outcomes, so the caller gets no signal either way.
     */
    fun deleteMessage(context: Context, Mid: String) {
        RequestHelper<Any>(context)
            .setShowLoading(false)
            .setShowErrorToast(false)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().readSystemMessage(Mid, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {

                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * classify may be null and is passed through as is. The server's message on success goes to
     * messageText, the same field submitProblemReport uses.
     */
    fun reportProduct(
        context: Context,
        commodityId: Int,
        ReportType: String,
        ProductId: String,
        classify: String?,
    ) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().reportProduct(commodityId, ReportType, ProductId, classify, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    messageText.setValue(data.message)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Calls saveMsgSetting with eType and two nullable flags, silently and with empty callbacks.
     * No LiveData changes, so the screen is never told if the setting failed to save.
     */
    fun updateOrderStatus(
        context: Context,
        eType: Int,
        SystemNotice: Int?,
        InteractMsg: Int?,
    ) {
        RequestHelper<Any>(context)
            .setShowLoading(false)
            .setShowErrorToast(false)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().saveMsgSetting(eType, SystemNotice, InteractMsg, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {

                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }


    /**
     * Adds the given PersonBean through addFamilyMember and sets followSuccess to true on success.
     */
    fun followPerson(personBean: PersonBean, context: Context) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().addFamilyMember(personBean, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    followSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Calls setDefaultInvoice with InvoiceId, and on success publishes the server message to
     * uploadMessage.
     */
    fun cancelInvoice(context: Context, InvoiceId: String) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().setDefaultInvoice(InvoiceId, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    uploadMessage.setValue(data.message)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * unionId defaults to null, so callers without one can omit it. The error toast is switched
     * off here because onError decides for itself whether to toast.
     */
    fun bindThirdAccount(
        context: Context,
        accountType: Int,
        openId: String?,
        accessToken: String?,
        nickName: String?,
        gender: Int,
        unionId: String? = null,
    ) {
        RequestHelper<BindThirdAccountBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(false)
            .execute(object : RequestCall<BindThirdAccountBean> {

                override fun enqueue(callback: EvladexCallback<BindThirdAccountBean>) {
                    UserApi.getInstance().bindThirdAccount(accountType, openId, accessToken, nickName, gender, unionId, callback)
                }

                override fun onSuccess(data: EvladexResponse<BindThirdAccountBean>) {
                    // Only a true flag is published. The BindThirdAccountBean in a successful
                    // response is not stored.
                    bindSuccess.setValue(true)
                }

                // Example: for code 602, bindMessage and bindThirdAccount are set before
                // bindSuccess becomes false, so a bindSuccess observer reacting to false can read
                // both. Any other code shows data.message as a toast and changes no LiveData.
                override fun onError(data: EvladexResponse<BindThirdAccountBean>) {
                    // 602 carries account data that is published instead of a plain toast
                    if (data.code == 602) {
                        bindMessage.setValue(data.message)
                        bindThirdAccount.setValue(data.data)
                        bindSuccess.setValue(false)
                    }else{
                        ToastUtil.showToast(data.message)
                    }
                }
            })
    }

    /**
     * Fetches one page of system messages for pageIndex. The page replaces messages, and a
     * response without data sets it to null.
     */
    fun loadMessages(context: Context, pageIndex: Int) {
        RequestHelper<EvladexListBean<ArrayList<MsgBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<MsgBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<MsgBean>>>) {
                    UserApi.getInstance().getSystemMessages(pageIndex, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<MsgBean>>>) {
                    messages.setValue(data.data?.list)
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<MsgBean>>>) {

                }
            })
    }


    /**
     * Forwards the sms value to unbindThirdAccount and sets resetSuccess to true on success.
     */
    fun resetPassword(context: Context, sms: Int) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().unbindThirdAccount(sms, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    resetSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Deletes the browsing-history entry identified by Mid and sets saveSuccess to true on
     * success.
     */
    fun submitMessage(context: Context, Mid: String) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().deleteBrowsingHistory(Mid, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    saveSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Calls updateMobile with phone and code, with spinner and toast both off. Only success is
     * reported through loginSuccess, and a failure produces no toast and no LiveData change.
     */
    fun loginWithPhone(phone: String, code: String, context: Context) {
        RequestHelper<Any>(context)
            .setShowLoading(false)
            .setShowErrorToast(false)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().updateMobile(phone, code, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    loginSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * The String argument is passed straight to deleteFamilyMember as the member's identifier.
     */
    fun unfollowPersonById(personBean: String, context: Context) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().deleteFamilyMember(personBean, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    unfollowSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Sends the whole PersonBean to updateFamilyMember and reuses followSuccess for the result.
     */
    fun reFollowPerson(personBean: PersonBean, context: Context) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().updateFamilyMember(personBean, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    followSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Deletes the system message identified by Mid, and like submitMessage, sets saveSuccess on
     * success.
     */
    fun submitMidAction(context: Context, Mid: String) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().deleteSystemMessage(Mid, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    saveSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Every profile field defaults to null and context comes last without a default, so callers
     * use named arguments to send only the fields they change. All seven values go to
     * updateUserInfo in this order.
     */
    fun submitProfileUpdate(
        photo: String? = null,
        nickName: String? = null,
        gender: String? = null,
        birthday: String? = null,
        personalStatus: String? = null,
        personalLike: String? = null,
        personalRecommend: String? = null,
        context: Context,
    ) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().updateUserInfo(photo, nickName, gender, birthday, personalStatus, personalLike, personalRecommend, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    modifySuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }

    /**
     * Content and content are separate parameters and are passed to submitFeedback in that order,
     * so swapping them changes which one the request receives.
     */
    fun submitProblemReport(context: Context, ProblemType: String, Content: String, ImageList: ArrayList<String>, content: String?) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().submitFeedback(ProblemType, Content, ImageList, content, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {
                    messageText.setValue(data.message)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }
            })
    }


    /**
     * Uploads a Base64-encoded file string with the error toast off and an empty onError, so a
     * failed upload is silent. A success without data still sets picBean to null.
     */
    fun uploadPic(context: Context, Base64File: String) {
        RequestHelper<PicBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(false)
            .execute(object : RequestCall<PicBean> {

                override fun enqueue(callback: EvladexCallback<PicBean>) {
                    UserApi.getInstance().uploadFile(Base64File, callback)
                }

                override fun onSuccess(data: EvladexResponse<PicBean>) {
                    picBean.setValue(data.data)
                }

                override fun onError(data: EvladexResponse<PicBean>) {

                }
            })
    }


    /**
     * Built without a Context, unlike every other request here, so it can be called where none is
     * available.
     */
    fun sendSmsCode(phone: String) {
        RequestHelper<Any>()
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    UserApi.getInstance().sendVerifyCode(phone, callback)
                }

                override fun onSuccess(data: EvladexResponse<Any>) {

                }

                override fun onError(data: EvladexResponse<Any>) {
                    sendCodeSuccess.setValue(true)
                }
            })
    }

    /**
     * Loads one page of friend trends through getFriendTrends. A missing data block publishes null
     * into friendMessages.
     */
    fun loadFriendMessages(context: Context, pageIndex: Int) {
        RequestHelper<EvladexListBean<ArrayList<FriendMsgBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<FriendMsgBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<FriendMsgBean>>>) {
                    UserApi.getInstance().getFriendTrends(pageIndex, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<FriendMsgBean>>>) {
                    friendMessages.setValue(data.data?.list)
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<FriendMsgBean>>>) {

                }
            })
    }

    /**
     * Unlike the other paged loads, this one is null-guarded, so a response without data keeps the
     * previous productHistory page instead of clearing it.
     */
    fun loadProductHistory(context: Context, pageIndex: Int) {
        RequestHelper<EvladexListBean<ArrayList<ProductHisBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ProductHisBean>>> {

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ProductHisBean>>>) {
                    UserApi.getInstance().getBrowsingHistory(pageIndex, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ProductHisBean>>>) {
                    data.data?.let {
                        productHistory.setValue(it.list)
                    }
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ProductHisBean>>>) {

                }
            })
    }

    /**
     * dicStr selects the dictionary passed to getCommentDic, and isShow toggles the spinner.
     * commentDic is set only when the response carries data.
     */
    fun loadCommentDic(dicStr: String, context: Context, isShow: Boolean) {
        RequestHelper<CommentDicBean>(context)
            .setShowLoading(isShow)
            .setShowErrorToast(true)
            .execute( object :RequestCall<CommentDicBean>{
                override fun enqueue(callback: EvladexCallback<CommentDicBean>) {
                    UserApi.getInstance().getCommentDic(dicStr,callback)
                }

                override fun onSuccess(data: EvladexResponse<CommentDicBean>) {
                    data.data?.let {
                        commentDic.setValue(it)
                    }
                }

                override fun onError(data: EvladexResponse<CommentDicBean>) {

                }
            })
    }


}
