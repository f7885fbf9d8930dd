/*
 * Runs as the positive-button click of the location consent dialog and asks the system for the
 * location permissions. The time is recorded under XIAOMI_LOCATION before the request, which
 * restarts the 48-hour prompt window whatever the user answers.
 */
package com.vs.tibet.selfdrivingtour.vsjsb

import android.app.Activity

import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.permissions.XXPermissions
import com.smallbuer.jsbridge.core.CallBackFunction
import com.smallbuer.jsbridge.core.IWebView
import com.vs.tibet.selfdrivingtour.commonMMKV

class LocationPermissionCallback(
    private val context: Activity,
    private val locationsPermissionsList: Array<String>,
    private val jsb: LocationJSB, private val webview: IWebView,
    private val params: String?, private val p: CallBackFunction
) : Function1<MaterialDialog, Unit> {

    override fun invoke(p1: MaterialDialog) {
        commonMMKV().putLong("XIAOMI_LOCATION", System.currentTimeMillis())
        XXPermissions.with(context)
            .permission(locationsPermissionsList)
            .request { permissions, allGranted ->
                LocationJSB.isRequestingPermission = false
                // The callback clears the shared in-progress flag and reruns handlerJSBInner with
                // the original arguments without checking allGranted. handlerJSBInner then replies
                // through p.
                jsb.handlerJSBInner(webview, context, params, p)
            }
    }
}
