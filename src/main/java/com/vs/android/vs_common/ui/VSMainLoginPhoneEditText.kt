package com.vs.android.vs_common.ui

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/** Phone-number field of the login page; mBtn (the send-code button) is enabled only for 11 digits. */
class VSMainLoginPhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    var mBtn: View? = null
        set(value) {
            field = value
            updateButton()
        }

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        doAfterTextChanged { updateButton() }
    }

    private fun updateButton() {
        mBtn?.isEnabled = text?.length == 11
    }
}
