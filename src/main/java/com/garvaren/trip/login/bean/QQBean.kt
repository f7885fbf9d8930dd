/*
 * Holds an access token and open id, both null until filled.
 */
package com.garvaren.trip.login.bean

import androidx.annotation.Keep

@Keep
class QQBean {
    var access_token: String? = null
    var openid: String? = null

}
