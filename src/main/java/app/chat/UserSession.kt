/*
 * Reads the signed-in user's token and profile fields from the shared KeyValueStore each time they
 * are accessed, so this object holds no copies of its own. clear() removes those keys on logout.
 * Login state depends only on whether a non-blank token is stored. goToLogin only starts the login
 * screen and clears nothing first.
 */
package app.chat

import android.content.Context
import android.content.Intent
import app.core.KeyValueStore
import com.garvaren.trip.login.LoginActivity

class UserSession {

    val nickName: String?
        get() = KeyValueStore.instance.getString("NickName")

    val token: String?
        get() = KeyValueStore.instance.getString("Token")

    val id: String?
        get() = KeyValueStore.instance.getString("id")

    val photo: String?
        get() = KeyValueStore.instance.getString("Photo")

    fun isLoggedIn() = isLoggedIn

    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean
        get() {
            val token = KeyValueStore.instance.getString("Token")
            // A whitespace-only token such as " " counts as logged out.
            return token != null && !token.isBlank()
        }

    fun clear() {
        val store = KeyValueStore.instance
        store.remove("Token")
        store.remove("PersonalStatus")
        store.remove("NickName")
        store.remove("Photo")
        store.remove("Phone")
        store.remove("id")
    }

    fun goToLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        context.startActivity(intent)
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance = UserSession()
        fun getInstance() = instance
    }
}
