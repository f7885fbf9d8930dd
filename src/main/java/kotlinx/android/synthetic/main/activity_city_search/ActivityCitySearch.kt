/*
 * Activity extension properties for the city-search screen's list, search field and clear icon,
 * each looked up by id on every read.
 */
package kotlinx.android.synthetic.main.activity_city_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.etSearch: EditText get() = findViewById(R.id.etSearch)
val Activity.ivClear: ImageView get() = findViewById(R.id.ivClear)
