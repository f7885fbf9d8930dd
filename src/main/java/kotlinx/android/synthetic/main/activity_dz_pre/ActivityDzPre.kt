/*
 * Activity extension properties for the next, submit and close views, found by id on each read.
 */
package kotlinx.android.synthetic.main.activity_dz_pre

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R

val Activity.tv_next: TextView get() = findViewById(R.id.tv_next)
val Activity.tv_submit: TextView get() = findViewById(R.id.tv_submit)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
