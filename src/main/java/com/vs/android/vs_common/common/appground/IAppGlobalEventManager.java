/*
 * Combines component-callback handling with IGlobalEventReceiverManager and adds the registration
 * of listeners that receive the forwarded callbacks.
 */
package com.vs.android.vs_common.common.appground;

public interface IAppGlobalEventManager extends IAppComponentCallback, IGlobalEventReceiverManager {

    void addComponentCallBackListener(IAppComponentCallback appComponentCallback);

    void removeComponentCallBackListener(IAppComponentCallback appComponentCallback);

}
