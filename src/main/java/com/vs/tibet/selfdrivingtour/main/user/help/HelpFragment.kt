/*
 * Help tab that shows the map display page with its back control hidden. Each resume sets
 * LocationJSB.needRequestThisTime to true.
 */
package com.vs.tibet.selfdrivingtour.main.user.help

import com.vs.tibet.selfdrivingtour.main.MainTabBaseFragment
import com.vs.tibet.selfdrivingtour.vsjsb.LocationJSB

open class HelpFragment : MainTabBaseFragment() {

    override fun onResume() {
        super.onResume()
        LocationJSB.needRequestThisTime = true
    }

    override fun pagePath(): String = "/client/MapDisplay?statusBarStyle=0&hideNavigationBar=true&hideBack=true"
}
