/*
 * Holds three strings for a video entry: img, videoImg and video, each empty by default.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VideoImage : Serializable {
    val img: String = ""
    val videoImg: String = ""
    val video: String = ""
}
