/*
 * Opens MainActivity straight at tab 2 through its newIntent, with an inline seed of one user and
 * one store, and checks the service card. The card must show the nickname once loading is done,
 * the status text expected for PersonalStatus "Y", and the tip taken from the store's
 * ActivationTip.
 */
package com.garvaren.trip.service

import android.widget.TextView
import app.http.StandinSession
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceFragmentTest {
    @Test
    fun theServiceTabShowsTheUsersCardAndTheStoresTip() {
        StandinSession.start()
        StandinSession.seed(
            """{"Users":[{"Mobile":"13900005555","NickName":"卓玛","PersonalStatus":"Y"}],
               "MallStores":[{"Id":"S1","Name":"拉萨店","Lat":29.65,"Lng":91.13,"ActivationTip":"本店启动专属VIP服务权益"}]}"""
        )
        StandinSession.login("13900005555")
        val intent = MainActivity.newIntent(RuntimeEnvironment.getApplication(), 2)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        StandinSession.waitUntil {
            assertEquals("卓玛", main.findViewById<TextView>(R.id.service_name).text.toString())
        }
        // Checked without waiting, so the status and tip must already be set by the time the
        // nickname appears.
        assertEquals("旅程已开启", main.findViewById<TextView>(R.id.service_status).text.toString())
        assertEquals("本店启动专属VIP服务权益", main.findViewById<TextView>(R.id.service_tip).text.toString())
    }
}
