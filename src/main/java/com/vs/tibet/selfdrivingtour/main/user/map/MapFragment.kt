/*
 * Map tab that declares a recommendation page path and a base URL. It overrides openPage with no
 * action and without calling super, so the inherited openPage behaviour never runs here.
 */
package com.vs.tibet.selfdrivingtour.main.user.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vs.tibet.selfdrivingtour.main.MainTabBaseFragment
import com.vs.tibet.selfdrivingtour.network.VSDomainConfig

open class MapFragment : MainTabBaseFragment() {

    override fun pagePath(): String = "/client/smartRecommendation?statusBarStyle=1&hideNavigationBar=false&navigationForeground=FFFFFF&navigationBackground=2DA7DE&pullToRefresh=true&hideBack=true"

    override fun openPage() {
        //do nothing
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns a bare FrameLayout in place of any inherited layout; nothing is added to it in
        // this class.
        return FrameLayout(requireContext())
    }

    override fun getBaseUrl(): String {
        return VSDomainConfig.apiBaseUrl
    }
}
