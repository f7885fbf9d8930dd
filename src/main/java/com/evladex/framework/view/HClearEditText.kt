/*
 * Adds a clear icon on the right of the edit text that shows only while the field has focus and
 * holds text. Releasing a tap over that icon empties the field. initView runs from every
 * constructor: it picks the icon, hides it, and registers this view as its own focus listener and
 * text watcher. onFocusChange stores focus in focused, and onTextChanged reads that flag, so both
 * paths end in setClearIconVisible.
 */
package com.evladex.framework.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import main.DrawableRes

class HClearEditText : AppCompatEditText, View.OnFocusChangeListener, TextWatcher {

    /**
     * Kept even while hidden so setClearIconVisible can put it back; its bounds are set once in
     * initView because setCompoundDrawables draws with the bounds as given.
     */
    private var clearIcon: Drawable? = null

    private var focused = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) clearIcon else null
        // Only the right slot (index 2) changes; the left, top and bottom drawables are passed
        // back as they are.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    fun initView() {
        this.setBackground(resources.getDrawable(DrawableRes.framework_clear_edit_text_bg))
        // An end drawable already set through XML attributes takes precedence over the default
        // icon.
        clearIcon = compoundDrawables[2]
        if (clearIcon == null) {
            clearIcon = resources.getDrawable(DrawableRes.framework_clear_edit_text_icon)
        }
        clearIcon?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        focused = hasFocus
        if (hasFocus) {
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    // A tap released over the right-hand clear icon empties the field
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (compoundDrawables[2] != null) {
                val touchable =
                    event.x > width - totalPaddingRight && event.x < width - paddingRight
                if (touchable) {
                    this.setText("")
                }
            }
        }
        // The base class still gets every event, so cursor placement and focus work the same after
        // a clear.
        return super.onTouchEvent(event)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (focused) {
            setClearIconVisible(s!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }
}
