/*
 * Draws the sort options list and marks the checked option with bold text, a visible tick image
 * and the selected state. The first row gets a rounded-top background and no divider. Other rows
 * get back the background they started with.
 */
package app.listitems

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppConfig
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductSortBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SortAdapter : BaseQuickAdapter<ProductSortBean, BaseViewHolder>(R.layout.item_sort) {


    override fun convert(helper: BaseViewHolder?, item: ProductSortBean) {
        helper?.setText(R.id.item_sort_name, item.name)
        helper?.getView<TextView>(R.id.item_sort_name)?.setSelected(item.checked)
        if (helper?.position == 0) {
            helper?.getView<View>(R.id.item_sort_line)?.visibility = View.GONE
            // The row's own background is saved in a tag only once. It is wrapped in a one-element
            // array so that a null background still counts as saved.
            helper?.getView<LinearLayout>(R.id.item_sort_root)?.let { if (it.getTag(R.id.item_sort_root) == null) it.setTag(R.id.item_sort_root, arrayOf(it.background)) }
            helper?.getView<LinearLayout>(R.id.item_sort_root)?.background = AppConfig.context.resources.getDrawable(R.drawable.framework_view_shape_round_white_top_40dp)
        } else {
            helper?.getView<View>(R.id.item_sort_line)?.visibility = View.VISIBLE
            // The saved background is restored only on a view that was once bound at position 0.
            // Views never bound at the top have no tag and keep their layout background.
            helper?.getView<LinearLayout>(R.id.item_sort_root)?.let { root -> (root.getTag(R.id.item_sort_root) as? Array<*>)?.let { root.background = it[0] as Drawable? } }
        }

        if (item.checked) {
            helper?.getView<ImageView>(R.id.item_sort_iv)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.item_sort_name)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            helper?.getView<ImageView>(R.id.item_sort_iv)?.setVisibility(View.GONE)
            helper?.getView<TextView>(R.id.item_sort_name)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

}
