/*
 * Home tab that loads the client home page from VSDomainConfig.apiBaseUrl, and through
 * canLoadWhenVisitor it allows loading for visitor sessions.
 */
package com.vs.tibet.selfdrivingtour.main.user.home

import com.vs.tibet.selfdrivingtour.main.MainTabBaseFragment
import com.vs.tibet.selfdrivingtour.network.VSDomainConfig

class HomeFragment : MainTabBaseFragment() {

    override fun pagePath(): String = "/client/clientHome?statusBarStyle=1&hideNavigationBar=true"
    override fun getBaseUrl(): String = VSDomainConfig.apiBaseUrl

    override fun canLoadWhenVisitor(): Boolean = true

}
