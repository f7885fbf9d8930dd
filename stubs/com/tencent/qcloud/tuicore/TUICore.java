// Stand-in for Tencent TUICore: routes between TUIKit components by name. None of the kit's pages or
// extensions are present here, so routes open nothing and extension lists are empty.
package com.tencent.qcloud.tuicore;

import android.os.Bundle;
import android.view.View;

import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TUICore {
    public static void startActivity(String activityName, Bundle param) {
    }

    public static boolean raiseExtension(String extensionID, View parentView, Map<String, Object> param) {
        return false;
    }

    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        return new ArrayList<>();
    }
}
