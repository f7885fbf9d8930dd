package com.garvaren.trip

import android.app.Application
import android.content.Context

import app.core.AppConfig
import app.format.ActivityLifecycleTracker
import app.http.RetrofitFactory
import app.ui.CrashReporter

/**
 * 作用：进程级初始化：全局 Context、页面生命周期跟踪、网络层（后端地址取自设置 api_host）、崩溃上报。
 */
class TripApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppConfig.context = this
        ActivityLifecycleTracker.init(this)
        RetrofitFactory.instance.init(this, false, apiHost(this))
        CrashReporter.instance?.init(this)
    }

    companion object {
        /**
         * The backend's base URL: the api_host setting, unless the host running the app (a test)
         * points it elsewhere with the trip.api.host system property.
         */
        fun apiHost(context: Context): String =
            System.getProperty("trip.api.host") ?: context.getString(R.string.api_host)
    }
}
