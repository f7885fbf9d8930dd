package com.evladex.framework.remote.response

/**
 * Does not implement Serializable, unlike the other beans in this package.
 */
class SearchTextBean {

    var Text: String? = null
}
