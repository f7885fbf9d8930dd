// Stand-in for the JPush push service (the part that runs beside the app and talks to the push server): it hands
// events to the app's JPushMessageService receivers named in the manifest, on the main thread, as the service
// would: the registration id once it is made, a custom message, and the user's tap on a notification.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PushDelivery {
    static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    static final String ACTION_MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTION_CHANGE";
    static final String EXTRA_ID = "cn.jpush.android.MSG_ID";
    static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    static final String EXTRA_CONTENT = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRAS = "cn.jpush.android.EXTRA";

    private PushDelivery() {}

    /** The device got its registration id: the service connects and reports it. */
    public static void registered(Context context, String registrationId) {
        deliver(context, new Intent(ACTION_CONNECTION).putExtra(EXTRA_CONNECTED, true));
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    /** A custom message from the push server. */
    public static void message(Context context, String title, String content, String extras) {
        deliver(context, event(ACTION_MESSAGE, title, content, extras));
    }

    /** The user tapped a notification the push server sent. */
    public static void notificationOpened(Context context, String title, String content, String extras) {
        deliver(context, event(ACTION_NOTIFICATION_OPENED, title, content, extras));
    }

    private static Intent event(String action, String title, String content, String extras) {
        return new Intent(action)
                .putExtra(EXTRA_ID, UUID.randomUUID().toString())
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_EXTRAS, extras);
    }

    private static void deliver(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.receivers == null) return;
        for (ActivityInfo receiver : info.receivers) {
            Class<?> type;
            try {
                type = Class.forName(receiver.name, false, app.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!JPushMessageService.class.isAssignableFrom(type)) continue;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ((JPushMessageService) type.getDeclaredConstructor().newInstance())
                            .onReceive(app, new Intent(intent).setClassName(app, receiver.name));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
