// Stand-in for Tencent TUIConversation: the screen of folded conversations (the stand-in never folds any).
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.app.Activity;

public class TUIFoldedConversationActivity extends Activity {
}
