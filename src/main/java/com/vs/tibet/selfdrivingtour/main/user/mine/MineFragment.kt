/*
 * Account tab whose only customisation is the mine page path, with the navigation bar hidden.
 */
package com.vs.tibet.selfdrivingtour.main.user.mine

import com.vs.tibet.selfdrivingtour.main.MainTabBaseFragment

open class MineFragment : MainTabBaseFragment() {

    override fun pagePath(): String = "/client/mine?statusBarStyle=1&hideNavigationBar=true"

}
