/*
 * Holds a logged-in user's profile as an immutable, serializable value that Moshi reads and writes
 * through a generated adapter. Only id is required; the other properties default to null or false.
 */
package com.vs.android.vs_common.account.login.viewmodel

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LoginUserVO(
    val id: String,
    val avatar: String? = null,
    val nickname: String? = null,
    val status: String? = null,
    val userType: String? = null,
    val tokenVersion: Long? = null,
    val phone: String? = null,
    val password: Boolean = false,
    val wechat: Boolean = false,
) : Serializable {
    fun needPassword(): Boolean {
        return false
    }
}
