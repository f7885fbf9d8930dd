package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.core.AppConfig

/**
 * Short toasts with the application context, so they can be shown from any screen or callback.
 * Calls from a worker thread are posted to the main thread; a null or empty message shows nothing.
 */
object ToastUtil {

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { show(msg) }
            return
        }
        Toast.makeText(AppConfig.context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msg: String?) = show(msg)
}
