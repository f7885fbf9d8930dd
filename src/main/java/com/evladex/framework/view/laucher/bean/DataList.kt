/*
 * Holds one list item's strings (name, job title, department, hospital, avatar, text, title, memo,
 * image and video) and an optional timeline.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DataList : Serializable {
    val jobTitle: String = ""
    val timelineList: List<TimelineList>? = null
    val name: String = ""
    val imgUrl: String = ""
    val memo: String = ""
    val avatar: String = ""
    val department: String = ""
    val hospital: String = ""
    val videoUrl: String = ""
    val text: String = ""
    val title: String = ""
}
