package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextValidator {
    /** False for null and for a context whose activity is finishing or destroyed. */
    fun isValid(context: Context?): Boolean {
        var c = context ?: return false
        while (c !is Activity && c is ContextWrapper) c = c.baseContext ?: return true
        return c !is Activity || !(c.isFinishing || c.isDestroyed)
    }
}
