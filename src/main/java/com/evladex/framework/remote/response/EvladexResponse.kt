/*
 * Concrete reply envelope used by EvladexCallback and by the fallback in BaseCallBack; a reply
 * counts as success only when code equals 200.
 */
package com.evladex.framework.remote.response

open class EvladexResponse<T> : BaseResponse<T>() {
    override var code: Int = 0
        internal set
    override var message: String = ""
        internal set
    override var data: T? = null
        internal set
    override val text: String = ""
    /**
     * JvmName makes the Java getter isHasNextPage instead of getHasNextPage.
     */
    @get:JvmName("isHasNextPage")
    var hasNextPage: Boolean = false

    override val isSuccess: Boolean
        get() = code == 200

    override fun toString(): String {
        return "EvladexResponse(code=$code, msg='$message', data=$data, hasNextPage=$hasNextPage)"
    }
}
