/*
 * Builds the request for each user-account operation and passes it to one shared TripApi proxy.
 * Each call returns at once, and the outcome reaches the caller's EvladexCallback. Every method
 * looks up its endpoint address at call time from CommonConfig's API URL configuration. Some
 * methods send only that address, some pass a bean unchanged, and the rest copy their arguments
 * into a fresh HashMap under server-side keys. Nullable arguments become keys only when present,
 * and list calls add fixed paging values. No request state is kept between calls; the companion's
 * instance and the proxy held in its fields are the only shared objects.
 */
package app.api2

import app.api.TripApi
import app.http.RetrofitFactory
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
import com.evladex.health.config.commom.CommonConfig

/**
 * Wraps the user-related endpoints of TripApi. Every call is asynchronous: enqueue() returns at
 * once and the result arrives later through the given EvladexCallback.
 */
class UserApi {

    /**
     * Read once per UserApi object; because the companion creates a single instance, one factory
     * result serves every method.
     */
    private val httpManager=  RetrofitFactory.getInstance()
    /**
     * Retrofit builds the TripApi proxy here once, and every method below reuses it to create its
     * own Call.
     */
    private val apiService = httpManager.getRetrofit().create(TripApi::class.java)

    /**
     * 修改家庭成员详细信息
     */
    fun updateFamilyMember(personBean: PersonBean, callback: EvladexCallback<Any>){
        // The address is looked up on every call, so a configuration that changes later is picked
        // up without rebuilding this object. If any link of the safe-call chain is null, Kotlin's
        // toString on null yields the text "null", and that text is used as the address. trim()
        // only strips surrounding whitespace. The PersonBean is sent unchanged.
        apiService.postPersonUpdate(CommonConfig.getApiUrlConfig()?.config?.apiurl?.family_member_update.toString().trim(), personBean).enqueue(callback)
    }

    /**
     * 用户信息修改
     */
    fun updateUserInfo(photo: String?, nickName: String?, gender: String?,
        birthday: String?, personalStatus: String?, personalLike: String?,
        personalRecommend: String?, callback: EvladexCallback<Any>){
        // Only non-null arguments become keys, so a caller can change a single field. For example,
        // passing only nickName = "x" sends the one-entry map {NickName=x}, and the other profile
        // fields are absent rather than sent as null. With every argument null, the map is posted
        // empty.
        val param = HashMap<String, Any>()
        photo?.let { param.put("Photo", it) }
        nickName?.let { param.put("NickName", it) }
        gender?.let { param.put("Gender", it) }
        birthday?.let { param.put("Birthday", it) }
        personalStatus?.let { param.put("PersonalStatus", it) }
        personalLike?.let { param.put("PersonalLike", it) }
        personalRecommend?.let { param.put("PersonalRecommend", it) }
        apiService.postProfileUpdate(CommonConfig.getApiUrlConfig()?.config?.apiurl?.user_update.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取验证码
     */
    fun sendVerifyCode(phone: String, callback: EvladexCallback<Any>){
        // The phone number is sent exactly as given; no format or blank check happens here.
        val param = HashMap<String, Any>()
        param.put("Mobile", phone)
        apiService.postAddItem(CommonConfig.getApiUrlConfig()?.config?.apiurl?.verify_code.toString().trim(), param).enqueue(callback)
    }

    /**
     * 创建家庭成员
     */
    fun addFamilyMember(personBean: PersonBean, callback: EvladexCallback<Any>){
        // No parameter map is built; the PersonBean goes to the proxy as the caller filled it in.
        apiService.postPersonCreate(CommonConfig.getApiUrlConfig()?.config?.apiurl?.family_member_add.toString().trim(), personBean).enqueue(callback)
    }

    /**
     * 绑定第三方账号
     */
    fun bindThirdAccount(loginType: Int, accessToken: String?, openId: String?,
        wechatCode: String?, forceBind: Int, unionId: String?,
        callback: EvladexCallback<BindThirdAccountBean>){
        // LoginType and ForceBind are non-null Ints and are always present. The four credential
        // strings are added only when non-null. One call can therefore carry only WechatCode,
        // while another carries AccessToken, OpenId and UnionId.
        val param = HashMap<String, Any>()
        param.put("LoginType", loginType)
        accessToken?.let { param.put("AccessToken", it) }
        openId?.let { param.put("OpenId", it) }
        wechatCode?.let { param.put("WechatCode", it) }
        param.put("ForceBind", forceBind)
        unionId?.let { param.put("UnionId", it) }
        apiService.postBindThirdAccount(CommonConfig.getApiUrlConfig()?.config?.apiurl?.bind_third_account.toString().trim(), param).enqueue(callback)
    }

    /**
     * 删除浏览历史
     */
    fun deleteBrowsingHistory(id: String, callback: EvladexCallback<Any>){
        // Sends a single-key map {Id=id}; the id is not checked for blank here.
        val param = HashMap<String, Any>()
        param.put("Id", id)
        apiService.postUnlike(CommonConfig.getApiUrlConfig()?.config?.apiurl?.del_browsing_history.toString().trim(), param).enqueue(callback)
    }

    /**
     * 删除家庭成员详细信息
     */
    fun deleteFamilyMember(fid: String, callback: EvladexCallback<Any>){
        // Same single-key pattern as deleteBrowsingHistory, keyed Fid.
        val param = HashMap<String, Any>()
        param.put("Fid", fid)
        apiService.postRemoveItem(CommonConfig.getApiUrlConfig()?.config?.apiurl?.family_member_del.toString().trim(), param).enqueue(callback)
    }

    /**
     * 删除系统消息
     */
    fun deleteSystemMessage(mid: String, callback: EvladexCallback<Any>){
        // Single-key map keyed Mid, the same key readSystemMessage uses.
        val param = HashMap<String, Any>()
        param.put("Mid", mid)
        apiService.postFormWithoutBean(CommonConfig.getApiUrlConfig()?.config?.apiurl?.del_system_message.toString().trim(), param).enqueue(callback)
    }

    /**
     * 提交意见反馈
     */
    fun submitFeedback(problemType: String, content: String, imageList: ArrayList<String>,
        mobile: String?, callback: EvladexCallback<Any>){
        // ProblemType, Content and ImageList are always sent, and an empty image list still
        // appears under its key. Mobile is added only when non-null.
        val param = HashMap<String, Any>()
        param.put("ProblemType", problemType)
        param.put("Content", content)
        param.put("ImageList", imageList)
        mobile?.let { param.put("Mobile", it) }
        apiService.postFollow(CommonConfig.getApiUrlConfig()?.config?.apiurl?.feedback.toString().trim(), param).enqueue(callback)
    }

    /**
     * 上传图片文件
     */
    fun uploadFile(base64File: String, callback: EvladexCallback<PicBean>){
        // The whole file travels as one Base64 string inside the map, so the request body grows
        // with the file. The reply is parsed as a PicBean.
        val param = HashMap<String, Any>()
        param.put("Base64File", base64File)
        apiService.postPicture(CommonConfig.getApiUrlConfig()?.config?.apiurl?.upload_file.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取朋友动态列表
     */
    fun getFriendTrends(page: Int, callback: EvladexCallback<EvladexListBean<ArrayList<FriendMsgBean>>>){
        // PageSize is fixed at 50 and only Page comes from the caller. The page number is passed
        // through unchecked, so zero or negative values reach the server as given.
        val param = HashMap<String, Any>()
        param.put("Page", page)
        param.put("PageSize", 50)
        apiService.getFriendMessages(CommonConfig.getApiUrlConfig()?.config?.apiurl?.friend_trends_list.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取浏览历史
     */
    fun getBrowsingHistory(page: Int, callback: EvladexCallback<EvladexListBean<ArrayList<ProductHisBean>>>){
        // Same paging as getFriendTrends: the caller's page with a fixed size of 50.
        val param = HashMap<String, Any>()
        param.put("Page", page)
        param.put("PageSize", 50)
        apiService.getProductHistory(CommonConfig.getApiUrlConfig()?.config?.apiurl?.get_browsing_history.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取评论字典
     */
    fun getCommentDic(dicStr: String, callback: EvladexCallback<CommentDicBean>){
        // The caller's dicStr is sent under the key DicCode.
        val param = HashMap<String, Any>()
        param.put("DicCode", dicStr)
        apiService.getCommentDict(CommonConfig.getApiUrlConfig()?.config?.apiurl?.dic.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取喜欢分类列表
     */
    fun getLikeCategories(callback: EvladexCallback<EvladexListBean<ArrayList<LikeCategoryBean>>>){
        // No parameters are built; only the resolved address is passed to the proxy.
        apiService.getLikeCategories(CommonConfig.getApiUrlConfig()?.config?.apiurl?.like_category.toString().trim()).enqueue(callback)
    }

    /**
     * 获取消息设置
     */
    fun getMsgSetting(callback: EvladexCallback<EvladexListBean<ArrayList<NoticeSetBean>>>){
        // Like getLikeCategories, this sends only the address.
        apiService.getNoticeSettings(CommonConfig.getApiUrlConfig()?.config?.apiurl?.get_msg_setting.toString().trim()).enqueue(callback)
    }

    /**
     * 获取家庭成员列表
     */
    fun getFamilyMembers(callback: EvladexCallback<EvladexListBean<ArrayList<PersonBean>>>){
        // Always asks for page 1 with PageSize 200, so one request returns the whole list only
        // while the server holds at most 200 members. This method never requests a second page.
        val param = HashMap<String, Any>()
        param.put("Page", 1)
        param.put("PageSize", 200)
        apiService.getPersons(CommonConfig.getApiUrlConfig()?.config?.apiurl?.family_member.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取用户详细信息
     */
    fun getUserDetail(callback: EvladexCallback<PersonalDataBean>){
        // Sends only the address; the reply is parsed as a PersonalDataBean.
        apiService.getPersonalData(CommonConfig.getApiUrlConfig()?.config?.apiurl?.user_detail.toString().trim()).enqueue(callback)
    }

    /**
     * 获取互动消息列表
     */
    fun getInteractMessages(type: Int, page: Int, callback: EvladexCallback<EvladexListBean<ArrayList<InteractMsgBean>>>){
        // Type and Page are sent as given, next to the same fixed PageSize of 50 used by the other
        // paged lists.
        val param = HashMap<String, Any>()
        param.put("Type", type)
        param.put("Page", page)
        param.put("PageSize", 50)
        apiService.getInteractMessages(CommonConfig.getApiUrlConfig()?.config?.apiurl?.interact_list.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取发票列表
     */
    fun getInvoiceList(callback: EvladexCallback<EvladexListBean<ArrayList<InvoiceBean>>>){
        // An empty map is still passed, so the request carries no filter or paging values.
        val param = HashMap<String, Any>()
        apiService.getInvoices(CommonConfig.getApiUrlConfig()?.config?.apiurl?.invoice_list.toString().trim(), param).enqueue(callback)
    }

    /**
     * 保存发票信息
     */
    fun saveInvoice(invoiceBean: InvoiceBean, callback: EvladexCallback<Any>){
        // Like saveInvoice's sibling methods for family members, the InvoiceBean is passed
        // unchanged with no map.
        apiService.postInvoice(CommonConfig.getApiUrlConfig()?.config?.apiurl?.invoice_save.toString().trim(), invoiceBean).enqueue(callback)
    }

    /**
     * 退出登录
     */
    fun logout(callback: EvladexCallback<Any>){
        // Sends no body or parameters. This method only issues the request and does not touch any
        // local login state itself.
        apiService.postWithoutBody(CommonConfig.getApiUrlConfig()?.config?.apiurl?.login_out.toString().trim()).enqueue(callback)
    }

    /**
     * 设置系统消息为已读
     */
    fun readSystemMessage(mid: String, callback: EvladexCallback<Any>){
        val param = HashMap<String, Any>()
        param.put("Mid", mid)
        // Marks one message by its Mid; nothing else is sent.
        apiService.postPrivacyUpdate(CommonConfig.getApiUrlConfig()?.config?.apiurl?.read_system_message.toString().trim(), param).enqueue(callback)
    }

    /**
     * 提交举报
     */
    fun reportProduct(type: Int, reportType: String, productId: String, content: String?,
        callback: EvladexCallback<Any>){
        // Type, ReportType and ProductId are always sent. Content is added only when non-null, so
        // a null description is left out while a blank one is still sent.
        val param = HashMap<String, Any>()
        param.put("Type", type)
        param.put("ReportType", reportType)
        param.put("ProductId", productId)
        content?.let { param.put("Content", it) }
        apiService.postBlock(CommonConfig.getApiUrlConfig()?.config?.apiurl?.report.toString().trim(), param).enqueue(callback)
    }

    /**
     * 修改消息配置
     */
    fun saveMsgSetting(settingType: Int, singleType: Int?, singleState: Int?, callback: EvladexCallback<Any>){
        // SettingType is always sent. SingleType and SingleState are each added independently when
        // non-null, so a call can carry the setting type alone, with one single value, or with
        // both.
        val param = HashMap<String, Any>()
        param.put("SettingType", settingType)
        singleType?.let { param.put("SingleType", it) }
        singleState?.let { param.put("SingleState", it) }
        apiService.postReport(CommonConfig.getApiUrlConfig()?.config?.apiurl?.save_msg_setting.toString().trim(), param).enqueue(callback)
    }

    /**
     * 设置默认发票
     */
    fun setDefaultInvoice(invoiceId: String, callback: EvladexCallback<Any>){
        // IsDefault is hard-coded to 1, so this method can only mark an invoice as default, never
        // clear that flag.
        val param = HashMap<String, Any>()
        param.put("InvoiceId", invoiceId)
        param.put("IsDefault", 1)
        apiService.postLike(CommonConfig.getApiUrlConfig()?.config?.apiurl?.set_default_invoice.toString().trim(), param).enqueue(callback)
    }

    /**
     * 获取系统消息列表
     */
    fun getSystemMessages(page: Int, callback: EvladexCallback<EvladexListBean<ArrayList<MsgBean>>>){
        // Same fixed PageSize of 50 as the other paged lists; only the page number varies.
        val param = HashMap<String, Any>()
        param.put("Page", page)
        param.put("PageSize", 50)
        apiService.getMessages(CommonConfig.getApiUrlConfig()?.config?.apiurl?.system_message_list.toString().trim(), param).enqueue(callback)
    }

    /**
     * 解绑第三方账号
     */
    fun unbindThirdAccount(loginType: Int, callback: EvladexCallback<Any>){
        // Unbinding is keyed only by LoginType, with no token or id.
        val param = HashMap<String, Any>()
        param.put("LoginType", loginType)
        apiService.postSettings(CommonConfig.getApiUrlConfig()?.config?.apiurl?.third_unbind.toString().trim(), param).enqueue(callback)
    }

    /**
     * 设置新手机号
     */
    fun updateMobile(phone: String, code: String, callback: EvladexCallback<Any>){
        // Mobile and Code travel together in one request; neither value is checked here.
        val param = HashMap<String, Any>()
        param.put("Mobile", phone)
        param.put("Code", code)
        apiService.postMobileUpdate(CommonConfig.getApiUrlConfig()?.config?.apiurl?.update_mobile.toString().trim(), param).enqueue(callback)
    }

    companion object {
        /**
         * Created eagerly when the companion is initialised, which also builds the TripApi proxy
         * through the fields above. Nothing in this class reassigns it.
         */
        private var instance = UserApi()

        /**
         * Always returns that same object, so every caller shares one proxy.
         */
        fun getInstance(): UserApi {
            return instance
        }
    }
}
