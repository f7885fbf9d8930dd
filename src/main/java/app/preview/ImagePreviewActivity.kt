/*
 * Builds its whole view in code, without a layout: a black FrameLayout holds a ViewPager2 and,
 * when enabled, a bottom-centred page indicator. Each page is a full-size ImageView that Glide
 * loads from the url at its position. All inputs come from intent extras, and each extra has a
 * default.
 */
package app.preview

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

/**
 * Full-screen image viewer started by [ImagePreviewBuilder]: one page per image url on a black
 * background, with an "n/total" indicator. A tap closes it when click-to-close is on.
 */
class ImagePreviewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, so the pager shows no pages instead of failing.
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
        val clickToClose = intent.getBooleanExtra(EXTRA_CLICK_TO_CLOSE, true)

        val pager = ViewPager2(this)
        val indicator = TextView(this).apply { setTextColor(Color.WHITE) }
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val imageView = ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    // The listener is set on every page's ImageView, so a tap on any image closes
                    // the viewer.
                    if (clickToClose) setOnClickListener { finish() }
                }
                return object : RecyclerView.ViewHolder(imageView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // holder.itemView is always the ImageView made in onCreateViewHolder, so the cast
                // holds; Glide ties the load to that view.
                Glide.with(holder.itemView).load(images[position]).into(holder.itemView as ImageView)
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.text = "${position + 1}/${images.size}"
            }
        })
        val index = intent.getIntExtra(EXTRA_INDEX, 0)
        // Shown before any page change; for example, index 2 of 5 images gives 3/5.
        indicator.text = "${index + 1}/${images.size}"
        // Passing false jumps straight to the page without scrolling through the earlier ones.
        pager.setCurrentItem(index, false)

        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        root.addView(pager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        if (intent.getBooleanExtra(EXTRA_SHOW_INDICATOR, true)) {
            // Converts 24dp to pixels by the screen density; for example, density 3.0 gives 72 px.
            val margin = (24 * resources.displayMetrics.density).toInt()
            root.addView(indicator, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            ).apply { bottomMargin = margin })
        }
        setContentView(root)
    }

    companion object {
        const val EXTRA_IMAGES = "images"
        const val EXTRA_INDEX = "index"
        const val EXTRA_SHOW_INDICATOR = "showIndicator"
        const val EXTRA_CLICK_TO_CLOSE = "clickToClose"
    }
}
