/*
 * Defines a request that enqueues itself with a callback and gets its success or error response
 * back through onSuccess and onError.
 */
package app.request

import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexResponse

interface RequestCall<T> {
    fun onSuccess(response: EvladexResponse<T>)
    fun onError(response: EvladexResponse<T>)
    fun enqueue(callback: EvladexCallback<T>)
}
