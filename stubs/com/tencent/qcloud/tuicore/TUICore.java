// Stand-in for Tencent TUICore: routes between TUIKit components by name. Of the kit's pages only the
// add-friend and start-group pages are present here; other routes open nothing and extension lists are empty.
package com.tencent.qcloud.tuicore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.AddMoreActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.StartGroupChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TUICore {
    public static void startActivity(String activityName, Bundle param) {
        Class<?> page = "AddMoreActivity".equals(activityName) ? AddMoreActivity.class
                : "StartGroupChatActivity".equals(activityName) ? StartGroupChatActivity.class : null;
        if (page != null) {
            Intent intent = new Intent(ServiceInitializer.getAppContext(), page);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (param != null) {
                intent.putExtras(param);
            }
            ServiceInitializer.getAppContext().startActivity(intent);
        }
    }

    public static boolean raiseExtension(String extensionID, View parentView, Map<String, Object> param) {
        return false;
    }

    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        return new ArrayList<>();
    }
}
