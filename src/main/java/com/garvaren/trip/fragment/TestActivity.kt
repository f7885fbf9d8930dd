/*
 * Activity whose onCreate only inflates the activity_test layout, with no views wired to any
 * behaviour.
 */
package com.garvaren.trip.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garvaren.trip.R

class TestActivity : AppCompatActivity() {

    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
    }
}
