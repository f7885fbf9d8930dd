/*
 * Activity extension properties for the date screen's day list, month header, month arrows, and
 * close and confirm views. recyclerView and iv_close are also declared in other packages here, so
 * a file importing both packages' names must pick one.
 */
package kotlinx.android.synthetic.main.activity_dz_date

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.tv_month: TextView get() = findViewById(R.id.tv_month)
val Activity.iv_prev_month: ImageView get() = findViewById(R.id.iv_prev_month)
val Activity.iv_next_month: ImageView get() = findViewById(R.id.iv_next_month)
val Activity.iv_close: ImageView get() = findViewById(R.id.iv_close)
val Activity.tv_close: TextView get() = findViewById(R.id.tv_close)
val Activity.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
