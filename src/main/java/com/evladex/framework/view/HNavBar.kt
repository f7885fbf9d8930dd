/*
 * Builds a title bar from an inflated layout with a left back area, a title, and a right action
 * area made of text plus icon. Every constructor runs initNavBar, which inflates and attaches
 * navBarView and subscribes throttled clicks. All setters search inside navBarView, so they work
 * only after initNavBar. The two-argument constructor reads styled attributes and pushes them
 * through the same setters. Clicks go to the NavBarListener from setListener; with none set, back
 * falls through to the hosting Activity.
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

class HNavBar : RelativeLayout {

    lateinit var navBarView: View

    private var listener: NavBarListener? = null

    /**
     * Filled by findCachedView on the first successful lookup and never cleared; an id that is not
     * found is not stored, so it is searched again next time.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Receiver for the two click areas; onAction fires only when a listener is set, and the right
     * area has no fallback.
     */
    interface NavBarListener {
        fun onBack()
        fun onAction()
    }

    fun setListener(onClickListener: NavBarListener) {
        // Replaces any earlier listener; the click subscriptions read the field on every click, so
        // a listener set after construction still receives events.
        listener = onClickListener
    }


    constructor(context: Context) : super(context) {
        initNavBar()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Values are read before initNavBar but applied after it, because every setter needs
        // navBarView to exist.
        val args = context.obtainStyledAttributes(attrs, main.StyleableRes.HNavBar)
        val title = args.getString(main.StyleableRes.title)
        val actionContent = args.getString(main.StyleableRes.actionText)
        val actionTextColor: Int = args.getColor(
            main.StyleableRes.actionTextColor,
            Color.parseColor("#FFFFFF") //默认颜色
        )
        val actionTextColorStateList = args.getColorStateList(main.StyleableRes.actionTextColor)
        // Reads the actionIcon attribute and is used as the right action drawable; the -1 default,
        // or any non-positive id, takes the null branch.
        val backIconId: Int = args.getResourceId(main.StyleableRes.actionIcon, -1) //-1为默认值

        val unselectedTextColor: Int =
            args.getColor(main.StyleableRes.unusedColor, Color.parseColor("#FFFFFF"))
        initNavBar()
        setTitle(title ?: "")
        if (backIconId > 0)
            setActionContent(actionContent ?: "", resources.getDrawable(backIconId))
        else
            setActionContent(actionContent ?: "", null)
        // getColorStateList also resolves a plain colour value, so the Int overload runs only when
        // the attribute is absent, giving the white default.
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
        // Recycled once all attribute values are read; the back icon drawable is then loaded from
        // the saved id alone.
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
        // Inflated with attachToRoot false and then added explicitly, so navBarView is the
        // layout's own root view rather than this RelativeLayout.
        navBarView = LayoutInflater.from(context).inflate(LayoutRes.framework_view_hnavbar, this, false)
        addView(navBarView)
        ViewClicks.throttleClicks(navBarView.findViewById<LinearLayout>(IdRes.framework_view_hnavbar_left_back), 1000).subscribe {
            // onBack returns Unit, which is never null, so the Activity fallback runs only when no
            // listener is set, and only if context is an Activity.
            listener?.onBack() ?: (context as? Activity)?.onBackPressed()
        }
        ViewClicks.throttleClicks(navBarView.findViewById<LinearLayout>(IdRes.framework_view_hnavbar_right_action), 1000).subscribe {
            listener?.onAction()
        }
    }

    fun setTitle(title: String): Unit {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_title).text = title
    }

    fun setTitleTextColor(color: ColorStateList): Unit {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_title).setTextColor(color)
    }

    fun setActionContent(content: String, drawable: Drawable?): Unit {
        // The whole right area hides only when both text and drawable are empty; for example, ("",
        // icon) shows the area with the icon alone and the text view gone.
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
        // The drawable is set as the background, not as image content, so it is drawn to the
        // view's bounds; null clears it.
        navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).background = drawable
    }

    fun setActionEnabled(enabled: Boolean): Unit {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).isEnabled = enabled
        navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).isEnabled = enabled
        navBarView.findViewById<LinearLayout>(IdRes.framework_view_hnavbar_right_action).isEnabled = enabled
    }

    fun setActionIcon(icon: String?): Unit {
        // A blank but non-null string hides the icon yet is still handed to ImageLoader below;
        // null skips loading and leaves the current image.
        if (icon == null || icon.isBlank()) {
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).visibility = View.GONE
        } else {
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_right_action_icon).visibility = View.VISIBLE
        }
        if (icon != null) {
            ImageLoader.loadUrl(
                findCachedView(IdRes.framework_view_hnavbar_right_action_icon) as ImageView,
                icon
            )
        }
    }

    fun setActionTextColor(color: ColorStateList) {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).setTextColor(color)
    }

    fun setActionTextColor(color: Int) {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_right_action_text).setTextColor(color)
    }

    fun setBackIcon(drawable: Drawable?): Unit {
        // A null drawable hides the back icon and also clears its background on the next line.
        if (drawable == null)
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_left_back_icon).visibility = View.GONE
        else
            navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_left_back_icon).visibility = View.VISIBLE
        navBarView.findViewById<ImageView>(IdRes.framework_view_hnavbar_left_back_icon).background = drawable
    }

    //设置前往文字颜色
    fun setBackTextColor(color: ColorStateList) {
        navBarView.findViewById<TextView>(IdRes.framework_view_hnavbar_left_back_text).setTextColor(color)
    }
}
