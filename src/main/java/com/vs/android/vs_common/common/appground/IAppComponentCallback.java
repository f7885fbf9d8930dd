/*
 * Marker interface over ComponentCallbacks2 for listeners that receive callbacks forwarded by the
 * global event manager.
 */
package com.vs.android.vs_common.common.appground;

import android.content.ComponentCallbacks2;

public interface IAppComponentCallback extends ComponentCallbacks2 {
}
