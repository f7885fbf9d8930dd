// Stand-in for the JPush SDK: receiver of push events the app subclasses. The push service (here PushDelivery)
// hands it each event as an intent, which onReceive turns into the matching callback. A tapped notification opens
// the app's launcher screen unless the subclass overrides onNotifyMessageOpened.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushDelivery.ACTION_REGISTRATION.equals(action)) {
            onRegister(context, intent.getStringExtra(PushDelivery.EXTRA_REGISTRATION_ID));
        } else if (PushDelivery.ACTION_CONNECTION.equals(action)) {
            onConnected(context, intent.getBooleanExtra(PushDelivery.EXTRA_CONNECTED, false));
        } else if (PushDelivery.ACTION_MESSAGE.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra(PushDelivery.EXTRA_ID);
            message.title = intent.getStringExtra(PushDelivery.EXTRA_TITLE);
            message.message = intent.getStringExtra(PushDelivery.EXTRA_CONTENT);
            message.extra = intent.getStringExtra(PushDelivery.EXTRA_EXTRAS);
            onMessage(context, message);
        } else if (PushDelivery.ACTION_NOTIFICATION_OPENED.equals(action)) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra(PushDelivery.EXTRA_ID);
            message.notificationTitle = intent.getStringExtra(PushDelivery.EXTRA_TITLE);
            message.notificationContent = intent.getStringExtra(PushDelivery.EXTRA_CONTENT);
            message.notificationExtras = intent.getStringExtra(PushDelivery.EXTRA_EXTRAS);
            onNotifyMessageOpened(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    /** Opens the app at its launcher screen, with the notification's extras. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) return;
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch.putExtra(PushDelivery.EXTRA_EXTRAS, message.notificationExtras);
        context.startActivity(launch);
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
