/*
 * Tracks whether any activity of the application is in the foreground by counting started
 * activities against stopped ones and flagging a resume. init creates the single shared instance,
 * which registers itself for lifecycle callbacks in its constructor; getInstance returns null
 * until init has run. The mode value is only stored and returned here.
 */
package app.format;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public Application application;
    public boolean resumed;
    public int startedCount;
    /**
     * Holds -1 until setMode is called.
     */
    public int mode = -1;

    public static ActivityLifecycleTracker instance;

    public ActivityLifecycleTracker(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    public static void init(Application application) {
        // A second init call is ignored, so repeated calls do not register another tracker with
        // the application.
        if (null == instance) {
            instance = new ActivityLifecycleTracker(application);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the last started activity stops, the count reaches zero and the resumed flag is
        // cleared; any later resume sets it again.
        if (--startedCount == 0) {
            resumed = false;
        }
    }
}
