/*
 * Reads just the List key, typed by T; Gson ignores any other keys in the reply.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

open class EvladexListIndexBean<T> {
    @SerializedName("List") var list: T? = null
}
