// Stand-in for Tencent TUIContact: the add-friend page. It looks the typed text up through the app's
// SearchUserActivity (which answers with the first match's IM id under "msg") and makes that user a friend of
// the logged-in user at once (there is no chat service to send a request to).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

public class AddMoreActivity extends Activity {
    public static final int SEARCH = 1;

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("手机号");
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent().setClassName(this, "com.garvaren.trip.im.SearchUserActivity");
            startActivityForResult(intent.putExtra("Search", text), SEARCH);
        });
        root.addView(input);
        root.addView(search);
        setContentView(root);
    }

    public EditText getInput() {
        return input;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SEARCH || resultCode != RESULT_OK || data == null) {
            return;
        }
        String userId = data.getStringExtra("msg");
        if (userId == null || userId.isEmpty()) {
            Toast.makeText(this, "未找到该用户", Toast.LENGTH_SHORT).show();
            return;
        }
        ContactPresenter.addFriend(V2TIMManager.getInstance().getLoginUser(), userId);
        Toast.makeText(this, "已添加好友", Toast.LENGTH_SHORT).show();
        finish();
    }
}
