package com.vs.tibet.selfdrivingtour.ui

import android.content.Context
import android.util.AttributeSet
import com.vs.android.vs_common.ui.VSButton

/** The self-driving-tour app's login button. */
class GuLuButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VSButton(context, attrs)
