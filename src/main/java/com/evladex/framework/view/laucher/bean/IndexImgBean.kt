/*
 * Groups an ImageView with two optional TextViews, top and bottom, so they travel together as one
 * object.
 */
package com.evladex.framework.view.laucher.bean

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class IndexImgBean(var imageView: ImageView, var textViewTop: TextView?, var textViewBottom: TextView?) : Serializable
