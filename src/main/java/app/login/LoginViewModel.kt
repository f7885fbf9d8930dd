/*
 * Each request goes through RequestHelper with a RequestCall: its enqueue starts the
 * LoginRepository call, and its onSuccess and onError feed LiveData that the screen observes.
 * Results are posted only when the response data is non-null, so an empty success leaves the
 * LiveData unchanged. A login or a bind has to come first, then enterApp, which reads whichever
 * login result was posted. Phone login, third-party login and binding show loading; sending the
 * code and fetching the signature run without it.
 */
package app.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.KeyValueStore
import app.request.RequestCall
import app.request.RequestHelper
import toast.ToastUtil
import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.login.bean.LoginBean
import com.garvaren.trip.login.bean.ThirdLoginBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse

/**
 * Sign-in by SMS code or by a third-party account, and binding a phone to that account. enterApp
 * stores the signed-in user under the KeyValueStore keys that UserSession reads and clears.
 */
class LoginViewModel : ViewModel() {

    /**
     * Set by phoneLogin and bindPhone; enterApp prefers it over the third-party result.
     */
    val loginLiveData = MutableLiveData<LoginBean>()
    /**
     * enterApp uses its userInfo only when loginLiveData holds nothing.
     */
    val thirdLoginLiveData = MutableLiveData<ThirdLoginBean>()
    val imUserSigLiveData = MutableLiveData<ImUserSigBean>()
    val resetCodeLiveData = MutableLiveData<Boolean>()
    /**
     * Set only by bindPhone.
     */
    val promptMessage = MutableLiveData<String>()

    /**
     * A failed send gives resetCodeLiveData true, so the screen can stop its countdown early.
     */
    fun sendCode(phone: String) {
        // Built without a context and with loading off; failures are still toasted because
        // setShowErrorToast is true.
        RequestHelper<Any>()
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun enqueue(callback: EvladexCallback<Any>) {
                    LoginRepository.getInstance().sendVerifyCode(phone, callback)
                }

                // A success posts nothing; only a failure is reported, through resetCodeLiveData.
                override fun onSuccess(response: EvladexResponse<Any>) {

                }

                override fun onError(response: EvladexResponse<Any>) {
                    resetCodeLiveData.setValue(true)
                }
            })
    }

    fun phoneLogin(phone: String, code: String, context: Context) {
        RequestHelper<LoginBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<LoginBean> {

                override fun enqueue(callback: EvladexCallback<LoginBean>) {
                    LoginRepository.getInstance().loginByMobile(phone, code, callback)
                }

                override fun onSuccess(response: EvladexResponse<LoginBean>) {
                    // A success whose data is null posts nothing, so observers see no login.
                    response.data?.let { loginLiveData.setValue(it) }
                }

                // Errors surface only through RequestHelper's error toast, and no LiveData
                // changes.
                override fun onError(response: EvladexResponse<LoginBean>) {

                }
            })
    }

    fun thirdPartyLogin(context: Context, loginType: Int, accessToken: String?, openId: String?, wechatCode: String?) {
        RequestHelper<ThirdLoginBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<ThirdLoginBean> {

                override fun enqueue(callback: EvladexCallback<ThirdLoginBean>) {
                    // The three nullable identifiers go to the repository unchanged; none of them
                    // is checked here.
                    LoginRepository.getInstance().loginByThirdParty(loginType, accessToken, openId, wechatCode, callback)
                }

                override fun onSuccess(response: EvladexResponse<ThirdLoginBean>) {
                    response.data?.let { thirdLoginLiveData.setValue(it) }
                }

                override fun onError(response: EvladexResponse<ThirdLoginBean>) {

                }
            })
    }

    /**
     * Code 602 means the phone is bound to another account: its message goes to promptMessage, and
     * the screen asks before sending again with forceBind 1. Other errors are toasted here.
     */
    fun bindPhone(
        context: Context,
        mobile: String,
        code: String,
        loginType: Int,
        openId: String?,
        unionId: String?,
        forceBind: Int,
    ) {
        RequestHelper<LoginBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(false)
            .execute(object : RequestCall<LoginBean> {

                override fun enqueue(callback: EvladexCallback<LoginBean>) {
                    LoginRepository.getInstance().bindMobileToThirdParty(mobile, code, loginType, openId, unionId, forceBind, callback)
                }

                override fun onSuccess(response: EvladexResponse<LoginBean>) {
                    response.data?.let { loginLiveData.setValue(it) }
                }

                override fun onError(response: EvladexResponse<LoginBean>) {
                    if (response.code == 602) {
                        promptMessage.setValue(response.message)
                    } else {
                        ToastUtil.show(response.message)
                    }
                }
            })
    }

    /**
     * Stores the user of the last login (by phone, by binding, or a third-party login that needed
     * no binding), then fetches the IM signature with the new token.
     */
    fun enterApp(context: Context) {
        (loginLiveData.value ?: thirdLoginLiveData.value?.userInfo)?.let { saveUser(it) }
        // The request runs even when neither login result was set and nothing was saved.
        RequestHelper<ImUserSigBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<ImUserSigBean> {

                override fun enqueue(callback: EvladexCallback<ImUserSigBean>) {
                    LoginRepository.getInstance().fetchUserSig(callback)
                }

                override fun onSuccess(response: EvladexResponse<ImUserSigBean>) {
                    // Observers of imUserSigLiveData take the signature from here; null data posts
                    // nothing.
                    response.data?.let { imUserSigLiveData.setValue(it) }
                }

                override fun onError(response: EvladexResponse<ImUserSigBean>) {

                }
            })
    }

    /**
     * Writes six fields under fixed keys. Some keys differ from the bean's names: id comes from
     * user.id, and Phone comes from user.mobile.
     */
    private fun saveUser(user: LoginBean) {
        KeyValueStore.put("Token", user.token)
        KeyValueStore.put("id", user.id)
        KeyValueStore.put("NickName", user.nickName)
        KeyValueStore.put("Photo", user.photo)
        KeyValueStore.put("Phone", user.mobile)
        KeyValueStore.put("PersonalStatus", user.personalStatus)
    }
}
