package com.vs.android.vs_common.common.appground;

import android.app.Activity;

/**
 * 应用前后台状态监听
 */
public interface AppGroundListener {
    /**
     * 程序进入后台时执行的动作
     *
     * @param oldForegroundActivity 切换到后台前的前台activity
     */
    void onAppBackground(Activity oldForegroundActivity);

    /**
     * 程序切换到前台后的回调
     *
     * @param currentActivity 当前切换的前台activity
     */
    void onAppForeground(Activity currentActivity);
}
