/*
 * Builds a title bar with the same structure and setters as HNavBar, but inflates a different
 * layout and makes only the back icon clickable. Every constructor runs initNavBar, which must
 * come before the setters because they all search navBarView. The two-argument constructor reads
 * the HNavBar styleable set and applies the title, right action text and icon, colours and back
 * icon. A NavBar2Listener receives back clicks; with none set, onBackPressed is called on the
 * hosting Activity.
 */
package com.evladex.framework.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.ViewClicks
import app.format.ImageLoader
import main.IdRes
import main.LayoutRes

class HNavBar2 : RelativeLayout {

    lateinit var navBarView: View

    private var listener: NavBar2Listener? = null

    /**
     * Filled by findCachedView on the first successful lookup and never cleared; ids that are not
     * found are looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Only back clicks are reported; the right action area has no click subscription in this
     * class.
     */
    interface NavBar2Listener {
        fun onBack()
    }

    /**
     * Replaces any earlier listener; the back subscription reads the field on each click, so
     * setting it after construction is enough.
     */
    fun setListener(onClickListener: NavBar2Listener) {
        listener = onClickListener
    }


    constructor(context: Context) : super(context) {
        initNavBar()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before initNavBar but applied after it, since the setters depend on
        // navBarView.
        val args = context.obtainStyledAttributes(attrs, main.StyleableRes.HNavBar)
        val title = args.getString(main.StyleableRes.title)
        val actionContent = args.getString(main.StyleableRes.actionText)
        val actionTextColor: Int = args.getColor(
            main.StyleableRes.actionTextColor,
            Color.parseColor("#FFFFFF")
        )
        val actionTextColorStateList = args.getColorStateList(main.StyleableRes.actionTextColor)
        // The actionIcon resource becomes the right action drawable; -1 or any non-positive id
        // leaves the icon hidden.
        val backIconId: Int = args.getResourceId(main.StyleableRes.actionIcon, -1)

        val unselectedTextColor: Int =
            args.getColor(main.StyleableRes.unusedColor, Color.parseColor("#FFFFFF"))
        initNavBar()
        setTitle(title ?: "")
        if (backIconId > 0)
            setActionContent(actionContent ?: "", resources.getDrawable(backIconId))
        else
            setActionContent(actionContent ?: "", null)
        // A plain colour value also comes back from getColorStateList, so the Int overload applies
        // only when the attribute is missing, giving white.
        if (actionTextColorStateList != null)
            setActionTextColor(actionTextColorStateList)
        else
            setActionTextColor(actionTextColor)

        val backTextColor = args.getColorStateList(main.StyleableRes.backTextColor)
        if (backTextColor != null) {
            setBackTextColor(backTextColor)
        }

        val titleTextColor = args.getColorStateList(main.StyleableRes.titleTextColor)
        if (titleTextColor != null) {
            setTitleTextColor(titleTextColor)
        }

        val backIcon = args.getResourceId(main.StyleableRes.backIcon, -1)
        // Recycled once every value is read; only the saved back icon id is used after this.
        args.recycle()
        if (backIcon > 0) {
            setBackIcon(resources.getDrawable(backIcon))
        }


    }

    constructor(context: Context, attrs: AttributeSet?, styleAttr: Int) : super(
        context,
        attrs,
        styleAttr
    ) {
        initNavBar()
    }

    fun initNavBar() {
        // Not attached on inflate but added on the next line, so navBarView is the inflated root
        // itself.
        navBarView = LayoutInflater.from(context).inflate(LayoutRes.framework_view_hnavbar2, this, false)
        addView(navBarView)
        // The icon view is the click target here, so a hidden back icon (setBackIcon(null)) also
        // removes the back click area.
        ViewClicks.throttleClicks(navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_left_back_icon), 1000).subscribe {
            // onBack returns non-null Unit, so the Activity fallback runs only without a listener,
            // and only when context is an Activity.
            listener?.onBack() ?: (context as? Activity)?.onBackPressed()
        }
    }

    fun setTitle(title: String): Unit {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_title).text = title
    }

    fun setTitleTextColor(color: ColorStateList): Unit {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_title).setTextColor(color)
    }

    fun setActionContent(content: String, drawable: Drawable?): Unit {
        // The right area is gone only when both text and drawable are empty; for example, ("Save",
        // null) shows the text and hides the icon.
        if (content.length > 0 || drawable != null)
            navBarView.findViewById<LinearLayout>(IdRes.framework_view_hnavbar_right_action).visibility = View.VISIBLE
        else
            navBarView.findViewById<LinearLayout>(IdRes.framework_view_hnavbar_right_action).visibility = View.GONE
        if (content.length > 0)
            navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).visibility = View.VISIBLE
        else
            navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).visibility = View.GONE
        if (drawable == null)
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).visibility = View.GONE
        else
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).visibility = View.VISIBLE
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).text = content
        // Set as the background, so the drawable is stretched to the icon view's bounds; null
        // clears it.
        navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).background = drawable
    }

    fun setActionEnabled(enabled: Boolean): Unit {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).isEnabled = enabled
        navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).isEnabled = enabled
        navBarView.findViewById<LinearLayout>(IdRes.framework_view_hnavbar_right_action).isEnabled = enabled
    }

    fun setActionIcon(icon: String?): Unit {
        // A blank but non-null URL hides the icon but is still passed to ImageLoader; null skips
        // loading entirely.
        if (icon == null || icon.isBlank()) {
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).visibility = View.GONE
        } else {
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).visibility = View.VISIBLE
        }
        if (icon != null) {
            // Looked up via the cache on this layout, which finds the view because navBarView is
            // its child.
            ImageLoader.loadUrl(
                findCachedView(IdRes.framework_view_hnavbar_right_action_icon) as ImageView,
                icon
            )
        }
    }

    fun setActionTextColor(color: ColorStateList) {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).setTextColor(color)
    }

    fun setBackIcon(drawable: Drawable?): Unit {
        // A null drawable hides the back icon and clears its background below.
        if (drawable == null)
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_left_back_icon).visibility = View.GONE
        else
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_left_back_icon).visibility = View.VISIBLE
        navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_left_back_icon).background = drawable
    }

    fun setBackTextColor(color: ColorStateList) {
    }

    fun setActionTextColor(color: Int) {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).setTextColor(color)
    }
}
