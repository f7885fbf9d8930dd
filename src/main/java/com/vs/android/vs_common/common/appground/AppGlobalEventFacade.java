/*
 * Loads the IAppGroundManager and IAppGlobalEventManager implementations from ServiceLoader by key
 * and registers them with the Application as activity-lifecycle and component callbacks; the casts
 * assume the loaded objects implement those Android interfaces.
 */
package com.vs.android.vs_common.common.appground;

import android.app.Application;
import android.content.ComponentCallbacks;

import com.sankuai.waimai.router.service.ServiceLoader;

public class AppGlobalEventFacade {
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) ServiceLoader.load(IAppGroundManager.class).get("IAppGroundManager"));
        application.registerComponentCallbacks((ComponentCallbacks) ServiceLoader.load(IAppGlobalEventManager.class).get("IAppGlobalEventManager"));
    }
}
