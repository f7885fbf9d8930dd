/*
 * Shows interest categories as chips whose look comes from cId, which indexes two parallel
 * four-entry arrays. Selected chips get white text, and unselected ones get their palette color.
 * The selected flag on both the text and its container lets the drawables switch to their selected
 * shape.
 */
package adapter

import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppConfig
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.LikeCategoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LikeCategoryAdapter : BaseQuickAdapter<LikeCategoryBean, BaseViewHolder>(R.layout.my_item_person_like) {

    /**
     * cId must be 0 to 3, and any other value throws ArrayIndexOutOfBoundsException. For example,
     * cId 2 picks person_like_shape_select_3 and person_like_color_3.
     */
    private val selectedBackgrounds: Array<Int> = arrayOf(R.drawable.person_like_shape_select_1, R.drawable.person_like_shape_select_2, R.drawable.person_like_shape_select_3, R.drawable.person_like_shape_select_4)

    private val selectedColors: Array<Int> = arrayOf(R.color.person_like_color_1, R.color.person_like_color_2, R.color.person_like_color_3, R.color.person_like_color_4)

    override fun convert(holder: BaseViewHolder?, item: LikeCategoryBean) {
        (holder?.getView(R.id.my_item_person_like_tv) as TextView?)?.isSelected = item.select
        (holder?.getView(R.id.my_item_person_like_tv_ll) as LinearLayout?)?.isSelected = item.select
        if (item.select) {
            (holder?.getView(R.id.my_item_person_like_tv) as TextView?)?.setTextColor(AppConfig.context.resources.getColor(R.color.framework_view_color_white))
        } else {
            (holder?.getView(R.id.my_item_person_like_tv) as TextView?)?.setTextColor(AppConfig.context.resources.getColor(selectedColors[item.cId]))
        }
        (holder?.getView(R.id.my_item_person_like_tv_ll) as LinearLayout?)?.setBackgroundResource(selectedBackgrounds[item.cId])
        holder?.setText(R.id.my_item_person_like_tv, item.name)
    }

}
