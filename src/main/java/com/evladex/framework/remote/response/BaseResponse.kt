/*
 * Defines the common reply shape (code, message, payload, text and success flag), with setters
 * limited to this module.
 */
package com.evladex.framework.remote.response

abstract class BaseResponse<T> {

    abstract var code: Int
        internal set

    abstract var data: T?
        internal set

    abstract var message: String
        internal set

    abstract val text: String

    abstract val isSuccess: Boolean
}
