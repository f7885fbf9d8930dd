package com.vs.tibet.selfdrivingtour.router

interface RouterConst {

    /**
     * base router's config
     */
    object BASE {
        const val VS_SCHEME = "gudatrip"
        const val VS_HOST = "czhost"
    }

    /**
     * activity page
     */
    object PATH {
        const val WEBVIEW_ACTIVITY = "openWebView"
        /**
         * Same segment with a leading slash; RouterHelper.getUri strips one leading slash, so
         * either form gives the same URI there.
         */
        const val WEBVIEW_ACTIVITY_WITH_PATH = "/$WEBVIEW_ACTIVITY"
        const val SPLASH = "splash"

        const val LOGIN = "login"
        const val LOGIN_VISITOR = "login?enter_from=VISITOR"

        const val DEV_TOOL_ACTIVITY = "dev"
        const val MAIN = "main"
        const val HOME = "home"
        const val MAP = "map"
        const val HELP = "help"
        const val COMMUNITY = "community"
        const val ACCOUNT_ME = "me"
    }


    object PARAM {
        const val LOGIN_ENTER_FROM = "enter_from"

    }
}
