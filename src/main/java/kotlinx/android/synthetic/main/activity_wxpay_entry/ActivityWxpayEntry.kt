/*
 * Activity extension properties for the activity_wxpay_entry layout's nav bar, order text and home
 * text, found on each read.
 */
package kotlinx.android.synthetic.main.activity_wxpay_entry

import android.app.Activity
import android.widget.TextView
import com.evladex.framework.view.HNavBar
import com.garvaren.trip.R

val Activity.navBar: HNavBar get() = findViewById(R.id.navBar)
val Activity.tvOrder: TextView get() = findViewById(R.id.tvOrder)
val Activity.tvHome: TextView get() = findViewById(R.id.tvHome)
