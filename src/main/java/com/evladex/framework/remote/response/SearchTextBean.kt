/*
 * Wraps one text string that Gson reads from the Text key; unlike the other beans, it is not
 * Serializable.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

class SearchTextBean {

    @SerializedName("Text") var text: String? = null
}
