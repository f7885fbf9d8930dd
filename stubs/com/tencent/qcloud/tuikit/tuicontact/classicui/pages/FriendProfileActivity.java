// Stand-in for Tencent TUIContact: the screen of profile of a contact (empty without a chat service).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.Activity;

public class FriendProfileActivity extends Activity {
}
