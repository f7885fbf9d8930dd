package com.evladex.framework.remote.response

import java.io.Serializable

class DicBean : Serializable {
    var EnName: String? = null
    var Key: String=""
    var Value: String? = null
    /**
     * Key is non-null and defaults to an empty string; checked defaults to false.
     */
    var checked: Boolean = false
}
