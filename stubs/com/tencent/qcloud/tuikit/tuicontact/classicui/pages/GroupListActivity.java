// Stand-in for Tencent TUIContact: the screen of the logged-in user's group chats, one row each with its
// member count (groups are kept in memory, there is no chat service).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.List;
import java.util.Map;

public class GroupListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (Map.Entry<String, List<String>> group : ContactPresenter.groupsOf(V2TIMManager.getInstance().getLoginUser()).entrySet()) {
            TextView row = new TextView(this);
            row.setText(group.getKey() + "（" + group.getValue().size() + "人）");
            root.addView(row);
        }
        setContentView(root);
    }
}
