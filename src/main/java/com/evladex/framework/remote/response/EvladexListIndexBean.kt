package com.evladex.framework.remote.response

/**
 * Holds only List, which is nullable and null by default.
 */
open class EvladexListIndexBean<T> {
    var List: T? = null
}
