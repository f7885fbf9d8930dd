// Stand-in for the Sobot customer-service SDK: the "+" panel of the chat input, with the extra entries the app adds.
package com.sobot.chat.widget.kpswitch.view

import android.view.View

class ChattingPanelUploadView {
    class SobotPlusEntity(val iconResId: Int, val name: String, val action: String)

    fun interface SobotPlusClickListener : (View?, String?) -> Unit
}
