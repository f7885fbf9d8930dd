/*
 * Builder only records each setting. build() resolves the content view, applies the recorded texts
 * and click listeners to it, then passes it with the size and cancelable flag to the private
 * constructor. That constructor's init sets up the window. Many builder methods are aliases that
 * forward to a single setter. After build, getView reaches child views for later changes.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * A dialog around a caller-supplied view on a transparent window. Built with [Builder]: a content
 * view (or layout), window size, cancelable flag, texts and click listeners of views inside it.
 * Click listeners do not dismiss the dialog themselves.
 */
class CommonDialog private constructor(
    context: Context,
    private val rootView: View,
    width: Int,
    height: Int,
    cancelable: Boolean
) : Dialog(context) {

    /**
     * requestWindowFeature must come before setContentView, or Android throws; the transparent
     * background lets the content view's own shape and corners show.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(rootView)
        setCancelable(cancelable)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Applied after the content is set; the default WRAP_CONTENT sizes the window to the view.
        window?.setLayout(width, height)
    }

    /**
     * Null when the id is not inside the content view.
     */
    fun getView(@IdRes id: Int): View? = rootView.findViewById(id)

    /** The context must be non-null by build(); a view or a layout must be given. */
    class Builder(private val context: Context?) {
        // A given view wins over layoutRes; layoutRes is inflated only when view is null.
        private var view: View? = null
        private var layoutRes = 0
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var cancelable = true
        // Applied in call order, so a second setText for the same id overwrites the first.
        private val texts = ArrayList<Pair<Int, CharSequence?>>()
        private val listeners = ArrayList<Pair<Int, View.OnClickListener>>()

        fun setView(view: View) = apply { this.view = view }
        fun setContentView(view: View) = setView(view)
        fun contentView(view: View) = setView(view)
        // With one Int argument this sets the layout resource; the two-Int overload below sets the
        // size.
        fun setLayout(@LayoutRes layoutRes: Int) = apply { this.layoutRes = layoutRes }

        fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun setLayout(width: Int, height: Int) = setSize(width, height)
        fun setWidthAndHeight(width: Int, height: Int) = setSize(width, height)
        fun size(width: Int, height: Int) = setSize(width, height)
        fun setLayoutParams(width: Int, height: Int) = setSize(width, height)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        fun setText(@IdRes id: Int, text: CharSequence?) = apply { texts.add(id to text) }

        // Every alias below adds to this list; a later listener for the same id replaces the
        // earlier one, since a view keeps only one click listener.
        fun setOnClickListener(@IdRes id: Int, listener: View.OnClickListener) = apply { listeners.add(id to listener) }
        fun setOnClick(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)
        fun setClickListener(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)
        fun addOnClickListener(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)
        fun setButton(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)
        fun setButtonClick(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)
        fun setButtonListener(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)
        fun setViewClickListener(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)
        fun setOnViewClickListener(@IdRes id: Int, listener: View.OnClickListener) = setOnClickListener(id, listener)

        fun build(): CommonDialog {
            // A null context fails here with IllegalArgumentException.
            val context = requireNotNull(context)
            // Inflated without a parent, so the layout root's own size attributes are dropped and
            // the window size from setSize applies.
            val root = view ?: LayoutInflater.from(context).inflate(layoutRes, null)
            // Ids that are missing or are not TextViews are skipped without error.
            texts.forEach { (id, text) -> (root.findViewById<View>(id) as? TextView)?.text = text }
            listeners.forEach { (id, listener) -> root.findViewById<View>(id)?.setOnClickListener(listener) }
            return CommonDialog(context, root, width, height, cancelable)
        }

        fun create() = build()
    }
}
