// Stand-in for the Sobot customer-service SDK: appearance settings of the chat screen; the stand-in only keeps them.
package com.sobot.chat

import android.view.View
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView

object SobotUIConfig {
    @JvmField
    val pulsMenu = PlusMenuConfig()

    class PlusMenuConfig {
        var operatorMenus: List<ChattingPanelUploadView.SobotPlusEntity>? = null
        var sSobotPlusMenuListener: ((View?, String?) -> Unit)? = null
    }
}
