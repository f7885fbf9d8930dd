/*
 * Holds the search words read through Gson from the Words key; the list is null when the key is
 * absent.
 */
package com.garvaren.trip.community.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class CommunityPostSearchWordBean : Serializable {
    @SerializedName("Words") var words: ArrayList<String>? = null
}
