package app.login

import app.core.AppConfig as AppUtil
import app.http.RetrofitFactory
import app.user.UserService
import cn.jpush.android.api.JPushInterface
import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.login.bean.LoginBean
import com.garvaren.trip.login.bean.ThirdLoginBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.health.config.commom.CommonConfig

class LoginRepository {

    val networkManager = RetrofitFactory.instance
    /**
     * Built once per repository from the shared RetrofitFactory instance.
     */
    val loginService: UserService = networkManager.getRetrofit().create(UserService::class.java)

    /**
     * The URL is read from the remote config on each call. If any link in that chain is null,
     * toString() yields the text "null", which is trimmed and used as the URL. Every request here
     * builds its URL this way.
     */
    fun fetchUserSig(callback: EvladexCallback<ImUserSigBean>) {
        // Call service method to get user signature
        loginService.imUserSig(CommonConfig.getApiUrlConfig()?.config?.apiurl?.im_uesr_sig.toString().trim())
            .enqueue(callback)
    }

    /**
     * Login with mobile number and verification code
     * @param phone User phone number
     * @param code Verification code
     * @param callback Response callback handler
     */
    fun loginByMobile(
        phone: String,
        code: String,
        callback: EvladexCallback<LoginBean>
    ) {
        val params = HashMap<String, Any>().apply {
            put("Mobile", phone)
            put("Code", code)
            // Sent as the number 1, the same as in bindMobileToThirdParty.
            put("Source", 1)
            // Read at call time, so each request carries the registration ID current at that
            // moment.
            put("JPushRegistrationId", JPushInterface.getRegistrationID(AppUtil.context))
        }
        // Call the mobile login service
        loginService.mobileLogin(CommonConfig.getApiUrlConfig()?.config?.apiurl?.mobile_login.toString().trim(),params)
            .enqueue(callback)
    }

    /**
     * Login with third-party/WeChat account
     * @param loginType Third-party login type
     * @param accessToken Third-party access token (optional)
     * @param openId Third-party open ID (optional)
     * @param wechatCode WeChat authorization code (optional)
     * @param callback Response callback handler
     */
    fun loginByThirdParty(
        loginType: Int,
        accessToken: String?,
        openId: String?,
        wechatCode: String?,
        callback: EvladexCallback<ThirdLoginBean>
    ) {
        val params = HashMap<String, Any>().apply {
            put("LoginType", loginType)
            // Optional fields are left out rather than sent as null, since the map holds only
            // non-null values.
            if (accessToken != null) {
                put("AccessToken", accessToken)
            }
            if (openId != null) {
                put("OpenId", openId)
            }
            if (wechatCode != null) {
                put("WechatCode", wechatCode)
            }
            put("JPushRegistrationId", JPushInterface.getRegistrationID(AppUtil.context))
        }
        // Call the third-party login service
        loginService.thirdLogin(CommonConfig.getApiUrlConfig()?.config?.apiurl?.third_login.toString().trim(),params)
            .enqueue(callback)
    }

    /**
     * Bind mobile number to third-party/WeChat account
     * @param mobile User phone number
     * @param code Verification code
     * @param loginType Third-party login type
     * @param openId Third-party open ID (optional)
     * @param unionId Third-party union ID (optional)
     * @param forceBind Force bind flag
     * @param callback Response callback handler
     */
    fun bindMobileToThirdParty(
        mobile: String,
        code: String,
        loginType: Int,
        openId: String?,
        unionId: String?,
        forceBind: Int,
        callback: EvladexCallback<LoginBean>
    ) {
        val params = HashMap<String, Any>().apply {
            put("Mobile", mobile)
            put("Code", code)
            put("LoginType", loginType)
            if (unionId != null) {
                put("UnionId", unionId)
            }
            if (openId != null) {
                put("OpenId", openId)
            }
            // Always sent as given, unlike UnionId and OpenId, which are left out when null.
            put("ForceBind", forceBind)
            put("Source", 1)
            put("JPushRegistrationId", JPushInterface.getRegistrationID(AppUtil.context))
        }
        // Call the third-party login bind mobile service
        loginService.thirdLoginBindMobile(CommonConfig.getApiUrlConfig()?.config?.apiurl?.third_login_bind_mobile.toString().trim(),params)
            .enqueue(callback)
    }

    /**
     * Send verification code to the mobile number
     * @param phone User phone number
     * @param callback Response callback handler
     */
    fun sendVerifyCode(phone: String, callback: EvladexCallback<Any>) {
        val params = HashMap<String, Any>().apply {
            put("Mobile", phone)
        }
        // Call the verification code service
        loginService.verifyCode(CommonConfig.getApiUrlConfig()?.config?.apiurl?.verify_code.toString().trim(),params).enqueue(callback)
    }

    companion object {
        /**
         * Created when the companion initializes. Nothing here reassigns it, so getInstance always
         * returns this one object.
         */
        private var instance: LoginRepository = LoginRepository()

        fun getInstance(): LoginRepository {
            return instance
        }
    }
}
