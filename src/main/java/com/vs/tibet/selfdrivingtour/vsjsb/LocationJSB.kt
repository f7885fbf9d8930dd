/*
 * Answers web bridge calls for the device location in three modes chosen by jsbName: a one-shot
 * fix, continuous updates, or stopping updates. handlerJSB first makes sure location permission is
 * held, showing a consent dialog and deferring to LocationPermissionCallback when it is not.
 * handlerJSBInner then builds a VSLocationManager and answers through the CallBackFunction with
 * JSON built from an ApiResult<JSBLocationInfo>. Continuous updates also push each fix to the
 * page's locationUpdated handler. The instance serving them is kept per web view in
 * locationJSBMaps, so a later stopUpdateLocation call can remove its listener.
 */
package com.vs.tibet.selfdrivingtour.vsjsb

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationListener
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.google.android.material.snackbar.Snackbar
import com.hjq.permissions.XXPermissions
import com.smallbuer.jsbridge.core.CallBackFunction
import com.smallbuer.jsbridge.core.IWebView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.vs.android.vs_common.location.VSLocationManager
import com.vs.android.vs_common.network.retrofit.ApiResult
import com.vs.android.vs_common.network.retrofit.adapter.getBaseMoshi
import com.vs.android.vs_common.webview.jsb.VSJSBBridgeHandler
import com.vs.tibet.selfdrivingtour.R
import com.vs.tibet.selfdrivingtour.commonMMKV

import java.lang.reflect.ParameterizedType

import timber.log.Timber

class LocationJSB(val justOnce: Boolean, val jsbName: String) : VSJSBBridgeHandler() {

    companion object {
        const val getLocation = "getLocation"
        const val startUpdateLocation = "startUpdateLocation"
        const val stopUpdateLocation = "stopUpdateLocation"

        /**
         * Holds at most one entry per web view. An entry is added only after a startUpdateLocation
         * listener is set up, and it is removed by stopUpdateLocation.
         */
        val locationJSBMaps = mutableMapOf<IWebView, LocationJSB>()

        //是否requestingPermission中 ，防止重复触发
        var isRequestingPermission = false

        //非小米手机用户拒绝后置为false，不再弹出定位权限申请
        var needRequestThisTime = true
    }

    /**
     * A stop call reaches the running manager through the instance stored in locationJSBMaps, not
     * through this field of the stopping instance.
     */
    private var helper: VSLocationManager? = null

    internal fun handlerJSBInner(
        webview: IWebView, context: Activity,
        params: String?, p: CallBackFunction
    ) {
        //现在的地理位置获取有两种机制： 第一种：次性获取地理位置信息，第二种，持续获取地理位置信息.
        try {
            when (jsbName) {
                stopUpdateLocation -> {
                    // Stopping removes the map entry and its listener, then returns without
                    // calling p, so the page gets no reply for this call.
                    val first = locationJSBMaps.remove(webview)
                    first?.helper?.removeLocationListener()
                    return
                }
                startUpdateLocation -> {
                    // A second start for the same web view returns without a reply and leaves the
                    // running listener in place.
                    if (locationJSBMaps[webview] != null) {
                        //已经在更新地理位置信息
                        return
                    }
                }
            }
            val tempHelper = VSLocationManager(context, justOnce)
            helper = tempHelper
            tempHelper.apply {
                // With no location provider enabled, the page gets an error result with code 0 and
                // authority false, and no listener is set up.
                if (!isLocationProviderEnabled()) {
                    //GPS 定位模块未打开
                    val result = ApiResult<JSBLocationInfo>(code = 0,
                        msg = "获取地理位置出错, 请检查是否关闭了GPS", data = null,
                        200, JSBLocationInfo(0.0, 0.0, 0.0, false))
                    val parameterizedType: ParameterizedType =
                        Types.newParameterizedType(ApiResult::class.java, JSBLocationInfo::class.java)
                    val adapter: JsonAdapter<ApiResult<JSBLocationInfo>> = getBaseMoshi().adapter(parameterizedType)
                    return p.onCallBack(adapter.toJson(result))
                }
                //系统获取地理位置可用
                getLastKnowLocation()?.let { location ->
                    //app获取的最后一次位置
                    val jsonString = getLocationJSBResult(location)
                    if (jsbName == "startUpdateLocation") {
                        Timber.d("getLocationJSBResult: $jsonString")
                        //能否获取在其次，在这里在第一个获取时，就把位置传过去
                        webview.callHandler("locationUpdated", jsonString) {
                            Timber.d("getLocationJSBResult Response: $it")
                        }
                    }
                }
                // When initLocationListener returns false, the call is answered with the
                // permission error result.
                if (!initLocationListener(object : LocationListener {
                        override fun onStatusChanged(
                            provider: String,
                            status: Int,
                            extras: Bundle
                        ) {
                            Timber.d("onStatusChanged")
                        }

                        override fun onProviderEnabled(provider: String) {
                            Timber.d("onProviderEnabled")
                        }

                        override fun onProviderDisabled(provider: String) {
                            Timber.d("onProviderDisabled")
                        }

                        override fun onLocationChanged(location: Location) {
                            Timber.d(
                                "VS_经度: ${location.longitude}, VS_纬度: ${location.latitude}" +
                                        ", VS_海拔: ${location.altitude}, location: $location"
                            )
                            // Every fix answers p. In startUpdateLocation mode the same JSON is
                            // also pushed to locationUpdated, so p can be called many times while
                            // the listener lives.
                            val getLocationJSBResult = getLocationJSBResult(location)
                            p.onCallBack(getLocationJSBResult)
                            if (justOnce) {
                                removeLocationListener()
                            }
                            if (jsbName == "startUpdateLocation") {
                                webview.callHandler("locationUpdated", getLocationJSBResult) {
                                    Timber.d(it)
                                }
                            }
                        }
                    })) {
                    val result = ApiResult<JSBLocationInfo>(code = 0,
                        msg = "地理位置权限未开启", data = null,
                        200, JSBLocationInfo(0.0, 0.0, 0.0, true))
                    val parameterizedType: ParameterizedType =
                        Types.newParameterizedType(ApiResult::class.java, JSBLocationInfo::class.java)
                    val adapter: JsonAdapter<ApiResult<JSBLocationInfo>> = getBaseMoshi().adapter(parameterizedType)
                    return p.onCallBack(adapter.toJson(result))
                }
                // The entry is registered last, so a start that fails the provider or permission
                // checks leaves no entry and can be retried.
                if (jsbName == "startUpdateLocation")
                //告诉web里这个webview实例在定位,定位销毁时候,要移除这个实例
                    locationJSBMaps[webview] = this@LocationJSB
            }

        } catch (e: Throwable) {
            // Any exception is only printed. p is not called, so the page gets no reply.
            e.printStackTrace()
        }
    }

    /**
     * Wraps the fix in ApiResult.success with authority true. It then serializes the result with a
     * Moshi adapter built for ApiResult<JSBLocationInfo>, the same shape the error replies use.
     */
    fun getLocationJSBResult(location: Location): String {
        val getLocationJSBResult: String = location.let {
            val result = ApiResult.success(
                JSBLocationInfo(
                    longitude = it.longitude,
                    latitude = it.latitude,
                    altitude = it.altitude,
                    authority = true
                )
            )
            val parameterizedType: ParameterizedType =
                Types.newParameterizedType(ApiResult::class.java, JSBLocationInfo::class.java)
            val adapter: JsonAdapter<ApiResult<JSBLocationInfo>> = getBaseMoshi().adapter(parameterizedType)
            adapter.toJson(result)
        }
        return getLocationJSBResult
    }

    private fun needRequestThisTime(): Boolean {
        // On this branch the prompt is allowed only when at least 172,800,000 ms (48 hours) have
        // passed since the time stored under XIAOMI_LOCATION. With nothing stored, the default 0
        // makes the gap huge, so the first call asks. For example, a time stored at T and a call
        // at T plus 47 hours gives 169,200,000 ms, so the result is false.
        return if (isXiaomi()) {
            //小米两天内只提示一次
            System.currentTimeMillis() - commonMMKV().getLong(
                "XIAOMI_LOCATION", 0L
            ) >= 172_800_000L
        } else {
            needRequestThisTime
        }
    }

    private fun isXiaomi() = true

    override fun handlerJSB(
        webview: IWebView, context: Activity,
        params: String?, p: CallBackFunction
    ) {
        try {
            Timber.d("jsbName: $jsbName")
            // While a dialog or system request is in progress, this call returns with no reply.
            // Concurrent calls from several pages or components are dropped rather than queued.
            if (isRequestingPermission) {
                //正在请求地理位置权限,说明有多个JS组件或webview或页面多次调用申请地理权限
                return
            }
            val locationsPermissionsList = arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            //未授权过地理位置
            if (!XXPermissions.isGranted(context, locationsPermissionsList)) {
                //是否本次需要请求这次地理位置,小米手机或非小米手机分开处理
                val thisTimeNeedRequestThisTime = needRequestThisTime()
                Timber.d("thisTimeNeedRequestThisTime: $thisTimeNeedRequestThisTime")
                // When the prompt is suppressed, the call ends without a reply and never reaches
                // handlerJSBInner.
                if (!thisTimeNeedRequestThisTime)
                    return
                // Set before the dialog shows. It is cleared by the negative button or by
                // LocationPermissionCallback after the system request.
                isRequestingPermission = true //防止重复触发请求
                val callback = LocationPermissionCallback(
                    context, locationsPermissionsList, this@LocationJSB,
                    webview, params, p
                )
                val dialog = MaterialDialog(context)
                dialog.title(R.string.location_dialog_title)
                dialog.message(R.string.location_dialog_content)
                dialog.cancelable(false)
                dialog.positiveButton(
                    R.string.location_dialog_ok, click = callback
                )
                // Refusing clears the in-progress flag and suppresses further prompts: by time on
                // the Xiaomi branch, otherwise for the process lifetime through the companion
                // flag. In both cases p is never answered.
                dialog.negativeButton(
                    R.string.location_dialog_reject, click = {
                        isRequestingPermission = false
                        if (isXiaomi()) {
                            commonMMKV().putLong("XIAOMI_LOCATION", System.currentTimeMillis())
                            Snackbar.make(
                                context.findViewById(android.R.id.content),
                                R.string.location_dialog_xiaomi_hint, Snackbar.LENGTH_LONG
                            ).setAction(R.string.location_dialog_know) {

                            }.show()
                        } else {
                            needRequestThisTime = false
                            Snackbar.make(
                                context.findViewById(android.R.id.content),
                                R.string.location_dialog_other_hint, Snackbar.LENGTH_LONG
                            ).setAction(R.string.location_dialog_know) {

                            }.show()
                        }
                    },
                )
                dialog.onDismiss { }
                dialog.show()
            } else {
                handlerJSBInner(webview, context, params, p)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
