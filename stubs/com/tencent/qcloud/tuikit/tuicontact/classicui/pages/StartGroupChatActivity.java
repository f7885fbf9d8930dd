// Stand-in for Tencent TUIContact: the start-group page. It lists the logged-in user's friends to pick from and
// starts a group of the user and those picked (kept in memory, there is no chat service).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class StartGroupChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String me = V2TIMManager.getInstance().getLoginUser();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        List<CheckBox> boxes = new ArrayList<>();
        for (String friend : ContactPresenter.friendsOf(me)) {
            CheckBox box = new CheckBox(this);
            box.setText(friend);
            boxes.add(box);
            root.addView(box);
        }
        Button create = new Button(this);
        create.setText("确定");
        create.setOnClickListener(v -> {
            List<String> members = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    members.add(box.getText().toString());
                }
            }
            if (members.isEmpty()) {
                Toast.makeText(this, "请选择群成员", Toast.LENGTH_SHORT).show();
                return;
            }
            ContactPresenter.createGroup(me, members);
            finish();
        });
        root.addView(create);
        setContentView(root);
    }
}
