/*
 * Activity extension properties for the community background image and its change text, looked up
 * on each read.
 */
package kotlinx.android.synthetic.main.activity_community_bg

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R

val Activity.community_bg_iv: ImageView get() = findViewById(R.id.community_bg_iv)
val Activity.community_bg_change_tv: TextView get() = findViewById(R.id.community_bg_change_tv)
