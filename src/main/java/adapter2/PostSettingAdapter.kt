/*
 * Renders dictionary entries as a selectable list, with a check icon and a selected text state for
 * entries whose checked flag is set.
 */
package adapter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.DicBean
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class PostSettingAdapter : BaseRecyclerAdapter<DicBean, BaseViewHolder>(R.layout.item_post_setting) {
    override fun convert(helper: BaseViewHolder?, item: DicBean) {
        helper?.setText(R.id.pop_item_tv, item.value)
        //初始化状态
        if (item.checked) {
            helper?.getView<ImageView>(R.id.pop_item_iv)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.pop_item_tv)?.isSelected = true
        } else {
            helper?.getView<ImageView>(R.id.pop_item_iv)?.visibility = View.GONE
            helper?.getView<TextView>(R.id.pop_item_tv)?.isSelected = false
        }
    }
}
