/*
 * Runs one RequestCall with an optional loading dialog and error toast. execute stores the call,
 * shows the dialog if the context is still alive, and enqueues the shared callback. That callback
 * closes the dialog and passes the response on to the call. The setters return the helper so they
 * can be chained before execute. A 301 error code also opens the login screen.
 */
package app.request

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.core.AppConfig
import app.widget.LoadingDialog
import toast.ToastUtil
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse
import java.lang.ref.WeakReference

class RequestHelper<T>(context: Context? = null) {

    /**
     * Held weakly so a pending request does not keep the screen alive; it may be null by the time
     * the callback runs.
     */
    private val contextRef = WeakReference(context)
    private var request: RequestCall<T>? = null
    private var loadingDialog: LoadingDialog? = null
    private var showLoading = true
    private var showErrorToast = true
    private val callback = object : EvladexCallback<T>() {
        override fun onResultError(result: EvladexResponse<T>) {
            if (showLoading){
                loadingDialog?.cancel()
            }
            request?.onError(result)
            // 301: the login has expired, send the user back to the login screen
            if (result.code == 301){

                // With error toasts off, a 301 still shows its message here. With them on, the
                // check below shows it, so the message appears once either way.
                if (!showErrorToast) {
                    ToastUtil.show(result.message)
                }
                // A request made without a screen starts the login screen from the app context.
                val context = contextRef.get() ?: AppConfig.context
                val intent = Intent()
                intent.setClassName("com.garvaren.trip", "com.garvaren.trip.login.LoginActivity")
                // Android needs the new-task flag to start an activity from a context that is not
                // an Activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                // The current Activity is finished only when AppConfig.inited is set.
                if (AppConfig.inited && context is Activity) {
                    context.finish()
                }
            }
            if (showErrorToast){
                ToastUtil.show(result.message)
            }
        }

        override fun onResultSuccess(result: EvladexResponse<T>) {
            if (showLoading){
                loadingDialog?.cancel()
            }
            request?.onSuccess(result)
        }

    }

    fun setShowErrorToast(isShow: Boolean): RequestHelper<T> {
        showErrorToast = isShow
        return this
    }

    fun showErrorToast(isShow: Boolean) = setShowErrorToast(isShow)

    fun showLoading(isShow: Boolean) = setShowLoading(isShow)

    fun setShowLoading(isShow: Boolean): RequestHelper<T> {
        showLoading = isShow
        return this
    }

    fun execute(request: RequestCall<T>) {
        this.request = request
        if (showLoading){
            val context = contextRef.get()
            if (context!=null){
                // No dialog is made when the context is gone, so the later cancel does nothing.
                this.loadingDialog = LoadingDialog(context)
            }
            this.loadingDialog?.show()
        }
        request.enqueue(callback)
    }
}
