// Stand-in for Tencent TUIContact: the screen of group chats (empty without a chat service).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.Activity;

public class GroupListActivity extends Activity {
}
