/*
 * Fans out Android component callbacks (trim memory, configuration change, low memory) to a list
 * of registered IAppComponentCallback listeners. It passes network-state and date-listener
 * registration, and network queries, straight to the VSReceiver singleton. Adding, removing and
 * dispatching all synchronize on the listener list, so a dispatch blocks other threads from
 * changing the list until every listener has run.
 */
package com.vs.android.vs_common.common.appground;

import android.content.res.Configuration;

import com.vs.android.vs_common.common.core.VSReceiver;
import com.vs.android.vs_common.common.core.globalevent.DateChangeListener;
import com.vs.android.vs_common.common.core.globalevent.NetworkStateReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppGlobalEventManager implements IAppGlobalEventManager {
    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot. A listener added or removed from
     * inside a callback on the same thread (the lock is reentrant) does not affect the loop
     * already running.
     */
    private final List<IAppComponentCallback> mAppComponentCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addComponentCallBackListener(IAppComponentCallback appComponentCallback) {
        synchronized (mAppComponentCallbacks) {
            // No duplicate check: the same listener added twice is notified twice, and each remove
            // call drops only one occurrence.
            mAppComponentCallbacks.add(appComponentCallback);
        }
    }

    @Override
    public void removeComponentCallBackListener(IAppComponentCallback appComponentCallback) {
        synchronized (mAppComponentCallbacks) {
            mAppComponentCallbacks.remove(appComponentCallback);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        synchronized (mAppComponentCallbacks) {
            for (IAppComponentCallback listener : mAppComponentCallbacks) {
                // add does not reject null, so null entries are skipped here and in the other two
                // dispatch loops.
                if (listener != null) {
                    listener.onTrimMemory(level);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        synchronized (mAppComponentCallbacks) {
            for (IAppComponentCallback listener : mAppComponentCallbacks) {
                if (listener != null) {
                    listener.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        synchronized (mAppComponentCallbacks) {
            for (IAppComponentCallback listener : mAppComponentCallbacks) {
                if (listener != null) {
                    listener.onLowMemory();
                }
            }
        }
    }

    @Override
    public void registerNetworkStateReceiver(NetworkStateReceiver networkReceiver) {
        // Network and date tracking is not held here; these calls only delegate to
        // VSReceiver.getInstance().
        VSReceiver.getInstance().registerNetworkStateReceiver(networkReceiver);
    }

    @Override
    public void unregisterNetworkStateReceiver(NetworkStateReceiver networkReceiver) {
        VSReceiver.getInstance().unregisterNetworkStateReceiver(networkReceiver);
    }

    @Override
    public void addDateListener(DateChangeListener listener) {
        VSReceiver.getInstance().addDateListener(listener);
    }

    @Override
    public void removeDateListener(DateChangeListener listener) {
        VSReceiver.getInstance().removeDateListener(listener);
    }

    @Override
    public int getNetworkState() {
        return VSReceiver.getInstance().getNetworkState();
    }

    @Override
    public boolean isNetworkAvailable() {
        return VSReceiver.getInstance().isNetworkAvailable();
    }
}
