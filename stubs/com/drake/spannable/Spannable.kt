// Stand-in for the drake Spannable library: span helpers on CharSequence.
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

fun CharSequence.setSpan(what: Any): CharSequence =
    SpannableStringBuilder(this).apply { setSpan(what, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

fun CharSequence.addSpan(text: CharSequence): CharSequence = SpannableStringBuilder(this).append(text)
