/*
 * Decides whether the app is in the foreground or background from activity lifecycle callbacks.
 * The visible and paused flags, and the pid of the process that last resumed an activity, are read
 * and written through AppGroundStateStorage. A resume marks the app visible, cancels any pending
 * check and notifies foreground listeners if the app was in the background. A pause or stop
 * schedules one delayed check, which replaces any earlier one and reports background only if the
 * app is still visible and paused. The class also keeps a stack of live activities for
 * popActivity, and it measures how long the last background period lasted.
 */
package com.vs.android.vs_common.common.appground;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.AppUtils;
import com.vs.android.vs_common.common.HostApplication;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * App前后台管理工具
 */
public class AppGroundManager implements IAppGroundManager {
    private static final String TAG = "AppGroundManager";

    /**
     * Delay in ms before the check that follows a pause. A stop schedules a 1000 ms check that
     * replaces this one, so a stop normally decides sooner.
     */
    private static final int CHECK_DELAY = 10000;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * delayed checks run on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * The only pending background check; null when none is scheduled, so a new one can cancel the
     * old one.
     */
    private Runnable mAppGroundCheck;
    private Activity currentActivity;
    /**
     * Zero means no background period is running; otherwise it holds the time in ms when the app
     * went to the background.
     */
    private long mBackgroundStartTime;
    private long mBackgroundDuration;
    /**
     * Activities that have been created and not yet destroyed, with the most recently created on
     * top.
     */
    private Stack<Activity> mActivities = new Stack<Activity>();
    private final List<AppGroundListener> mAppGroundListeners = new CopyOnWriteArrayList<>();

    public AppGroundManager() {
        logActivityLifecycle("init AppGroundManager, progress:" + HostApplication.getInstance().getProcess(), null);
        if (!HostApplication.getInstance().isMainProcess()) {//非主进程确定初始化前后台状态
            // In a non-main process, the initial state comes from the stored visible flag. A value
            // of "not visible" starts the background timer.
            setIsBackground(!isActivityVisual());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.push(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logActivityLifecycle("onActivityResumed", activity);
        setActivityPause(false, activity);
        // Read before the visible flag is set to true, so a change from background to foreground
        // can be detected.
        boolean previousIsBackground = isBackground();
        setActivityVisual(true);
        // Cancels a pending check, so a fast pause then resume (for example, moving between
        // activities) never reports background.
        if (mAppGroundCheck != null) {
            mHandler.removeCallbacks(mAppGroundCheck);
            mAppGroundCheck = null;
        }
        currentActivity = activity;
        if (previousIsBackground) {
            onAppForeground(activity);
        } else {
            logActivityLifecycle("still foreground", activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setActivityPause(true, activity);
        logActivityLifecycle("onActivityPaused", activity);
        checkBackground(activity, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logActivityLifecycle("onActivityStop", activity);
        // Clears the current activity only if the stopped one is still current. When A opens B, B
        // resumes before A stops, so current stays B.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        // The 1 s check replaces the 10 s check scheduled on pause.
        checkBackground(activity, 1000);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    private void checkBackground(Activity activity, long delay) {
        logActivityLifecycle("checkBackground, delay :" + delay, activity);
        if (mAppGroundCheck != null) {
            mHandler.removeCallbacks(mAppGroundCheck);
            mAppGroundCheck = null;
        }
        // A weak reference, so the pending runnable does not keep the paused activity alive for up
        // to 10 s.
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        mHandler.postDelayed(mAppGroundCheck = new Runnable(){
            @Override
            public void run() {
                // Needs both flags. A resume in between clears paused, and clearing visible here
                // stops a second check from notifying background again.
                if (isActivityVisual() && isActivityPause()) {
                    setActivityVisual(false);
                    onAppBackground(ref);
                } else {
                    logActivityLifecycle("still foreground :" + delay, ref.get());
                }
                mAppGroundCheck = null;
            }
        }, delay);
    }

    @Override
    public boolean isForeground() {
        return isActivityVisual();
    }

    @Override
    public boolean isBackground() {
        return !isForeground();
    }

    private boolean isActivityPause() {
        return AppGroundStateStorage.isActivityPause();
    }

    private void setActivityPause(boolean isActivityPause, Activity activity) {
        int curPid = android.os.Process.myPid();
        if (isActivityPause) {
            // Only the process that recorded the last resume may set paused, so a pause in another
            // process leaves the flag unchanged.
            if (AppGroundStateStorage.getActivityResumePid() == curPid) {
                logActivityLifecycle("setActivityPause success, same Pid:" + curPid, activity);
                AppGroundStateStorage.setActivityPause(isActivityPause);
            } else {
                logActivityLifecycle("setActivityPause fail, not same Pid:" + curPid, activity);
            }
        } else {
            logActivityLifecycle("setActivityResume success curPid:" + curPid, activity);
            AppGroundStateStorage.setActivityResumePid(curPid);
            AppGroundStateStorage.setActivityPause(isActivityPause);
        }
    }

    private void setActivityVisual(boolean isActivityVisual) {
        AppGroundStateStorage.setActivityVisual(isActivityVisual);
    }

    public boolean isActivityVisual() {
        return AppGroundStateStorage.isActivityVisual();
    }

    @Override
    public void addAppGroundListener(AppGroundListener mAppGroundListener) {
        addAppGroundListener(mAppGroundListener, false);
    }

    @Override
    public void addAppGroundListener(AppGroundListener mAppGroundListener, boolean ignoreSameListener) {
        // A null listener throws in debug builds and is silently ignored in release builds.
        if (mAppGroundListener == null) {
            if (AppUtils.isAppDebug()) {
                throw new RuntimeException("AppGroundListener null");
            }
            return;
        }

        synchronized (mAppGroundListeners) {
            // With ignoreSameListener false, duplicates are added; with true, a listener already
            // in the list is skipped.
            if (!ignoreSameListener || !mAppGroundListeners.contains(mAppGroundListener)) {
                mAppGroundListeners.add(mAppGroundListener);
            }
        }
    }

    /**
     * 有些activity可能无法直接finish
     */
    @Override
    public void popActivity(int size) {
        // On an IMainActivity, the loop keeps peeking the same top and pops nothing more. If size
        // is larger than the stack, peek throws EmptyStackException once the stack is empty.
        // Activities popped here are removed again in onActivityDestroyed, and that second removal
        // has no effect.
        for (int i = 0; i < size; i++) {
            if (!(mActivities.peek() instanceof IMainActivity)) {
                mActivities.pop().finish();
            }
        }
    }

    @Override
    public void removeAppGroundListener(AppGroundListener appGroundListener) {
        synchronized (mAppGroundListeners) {
            mAppGroundListeners.remove(appGroundListener);
        }
    }

    public void onAppBackground(WeakReference<Activity> weakReference) {
        setIsBackground(true);
        synchronized (mAppGroundListeners) {
            // May be null if the activity has already been collected while the check was pending.
            Activity activity = weakReference.get();
            for (AppGroundListener listener : mAppGroundListeners) {
                if (listener != null) {
                    listener.onAppBackground(activity);
                }
            }
        }
    }

    public void onAppForeground(Activity activity) {
        setIsBackground(false);
        synchronized (mAppGroundListeners) {
            for (AppGroundListener listener : mAppGroundListeners) {
                if (listener != null) {
                    listener.onAppForeground(activity);
                }
            }
        }
    }

    /**
     * @param isBackground 是否属于后台状态
     */
    private void setIsBackground(boolean isBackground) {
        // Example: background at t=1000 and foreground at t=4500 give a duration of 3500 and reset
        // the start to 0. A foreground with no background period before it keeps the previous
        // duration.
        if (isBackground) {
            mBackgroundStartTime = System.currentTimeMillis();
        } else if (mBackgroundStartTime != 0) {
            mBackgroundDuration = Math.max(0, System.currentTimeMillis() - mBackgroundStartTime);
            mBackgroundStartTime = 0;
        }
        logActivityLifecycle("setIsBackground：" + isBackground + ", mBackgroundDuration：" + mBackgroundDuration, currentActivity);
    }

    /**
     * 获取应用程序最近一次后台保持时长
     * <p/>
     * 单位：ms
     *
     * @return long 后台保持时长
     */
    @Override
    public long getBackgroundDuration() {
        return mBackgroundDuration;
    }

    @Override
    public WeakReference<Activity> getCurrentActivity() {
        // Builds a new weak reference on each call; it holds null when no activity is current.
        return new WeakReference<Activity>(currentActivity);
    }

    private void logActivityLifecycle(String msg, Activity activity) {
        // Logs only in debug builds.
        if (AppUtils.isAppDebug()) {
            Timber.d(msg + " :" + (activity != null ? activity.getClass().getSimpleName() : "null"));
        }
    }

    @Override
    public String getCurrentActivityName() {
        // Fully qualified class name, or null when no activity is current.
        return currentActivity == null ? null : currentActivity.getClass().getName();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }
}
