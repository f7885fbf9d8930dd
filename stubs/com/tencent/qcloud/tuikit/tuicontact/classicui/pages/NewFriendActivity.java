// Stand-in for Tencent TUIContact: the screen of friend requests (empty without a chat service).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.Activity;

public class NewFriendActivity extends Activity {
}
