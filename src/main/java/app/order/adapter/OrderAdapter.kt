/*
 * Binds order rows in two layouts. For each row it picks a payment label, a state badge style and
 * a product-type badge from numeric codes, then fills the texts. The chosen label and resources
 * live in adapter fields that convert overwrites per row, so a code it doesn't match keeps
 * whatever the previously bound row set. Type 1 rows load a thumbnail image. Type 2 rows load a
 * circular image and style a level badge from color strings carried by the order.
 */
package app.order.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.core.AppConfig
import app.core.ShapeStyler
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderAdapter(datas: MutableList<OrderBean>) :
        BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder>(datas) {
    init {
        // Each OrderBean's itemType chooses which of these two layouts its row inflates and which
        // branch of the later view-type switch runs.
        this.addItemType(1, R.layout.order_item_order_pop)
        this.addItemType(2, R.layout.order_item_order_2_pop)
    }

    /**
     * Starts with the state-1 values. These public fields are shared by every row and rewritten
     * during each convert.
     */
    var payLabel = "需付款："

    var stateBgRes = R.drawable.order_state_shape_1

    var stateColorRes = R.color.order_state_color_1
    var typeBgRes = R.drawable.order_type_shape_1


    override fun convert(holder: BaseViewHolder?, item: OrderBean) {
        // 根据订单状态设置付款文案和状态样式，未匹配的状态沿用上一次的值
        if (item.state == 1) {
            payLabel = "需付款："
            stateBgRes = R.drawable.order_state_shape_1
            stateColorRes = R.color.order_state_color_1

        } else if (item.state == 2) {
            payLabel = "应付款："
            stateBgRes = R.drawable.order_state_shape_2
            stateColorRes = R.color.order_state_color_2

        } else if (item.state == 3) {
            payLabel = "实付款："
            stateBgRes = R.drawable.order_state_shape_3
            stateColorRes = R.color.order_state_color_3

        } else if (item.state == 5) {
            payLabel = "实付款："
            stateBgRes = R.drawable.order_state_shape_5
            stateColorRes = R.color.order_state_color_5

        } else if (item.state == 6) {
            payLabel = "实付款："
            stateBgRes = R.drawable.order_state_shape_6
            stateColorRes = R.color.order_state_color_6

        } else if (item.state == 7) {
            payLabel = "实付款："
            stateBgRes = R.drawable.order_state_shape_7
            stateColorRes = R.color.order_state_color_7

        }
        // The type badge depends on orderType, then productType. OrderType 1 maps products 1 to 4
        // onto shapes 1 to 4, and orderType 2 maps products 1 and 2 onto shapes 5 and 6. For
        // example, orderType 2 with productType 2 gives order_type_shape_6. Any other pair leaves
        // typeBgRes as the last row set it.
        if (item.orderType == 1) {
            when (item.productType) {
                1 -> {
                    typeBgRes = R.drawable.order_type_shape_1
                }
                2 -> {
                    typeBgRes = R.drawable.order_type_shape_2
                }
                3 -> {
                    typeBgRes = R.drawable.order_type_shape_3
                }
                4 -> {
                    typeBgRes = R.drawable.order_type_shape_4
                }
            }
        } else if (item.orderType == 2) {
            when (item.productType) {
                1 -> {
                    typeBgRes = R.drawable.order_type_shape_5
                }
                2 -> {
                    typeBgRes = R.drawable.order_type_shape_6
                }
            }
        }
        holder?.setText(R.id.order_item_order_type, item.productTypeName)
                ?.setText(R.id.order_item_order_state, item.stateName)
                ?.setText(R.id.order_item_order_name, item.productName)
                ?.setText(R.id.order_item_order_tv_1, payLabel)
                ?.setText(R.id.order_item_order_tv_3, item.totalFee)

        holder?.getView<TextView>(R.id.order_item_order_type)?.setBackgroundResource(typeBgRes)
        holder?.getView<TextView>(R.id.order_item_order_state)?.setBackgroundResource(stateBgRes)
        // The text color and the badge background come from the same state branch, so the two stay
        // paired for every handled state.
        holder?.getView<TextView>(R.id.order_item_order_state)?.setTextColor(AppConfig.context.resources.getColor(stateColorRes))
        // Taps on the send button go to the adapter's item-child click listener and are not
        // handled here.
        holder?.addOnClickListener(R.id.order_item_order_send)
        // itemViewType is the layout registered in init, so each branch only looks up views that
        // exist in its own layout.
        when (holder?.itemViewType) {
            1 -> {
                // A null productImage skips loading and clears the image view.
                if (item.productImage == null) holder?.getView<ImageView>(R.id.order_item_order_iv)?.setImageDrawable(null)
                item.productImage?.let {
                    holder?.getView<ImageView>(R.id.order_item_order_iv)
                            ?.let { it1 -> ImageLoader.loadWithThumbnail(it1,it, 8) }
                }
            }
            2 -> {
                if (item.productImage == null) holder?.getView<ImageView>(R.id.order_item_order_iv)?.setImageDrawable(null)
                item.productImage?.let {
                    holder?.getView<ImageView>(R.id.order_item_order_iv)
                            ?.let { it1 -> ImageLoader.loadCircle(it1,it) }
                }
                holder?.getView<TextView>(R.id.order_item_order_level)?.text = item.level
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // type 2 rows need levelTextColor and levelBackgroundColor in a form such as
                // "#RRGGBB".
                holder?.getView<TextView>(R.id.order_item_order_level)?.setTextColor(Color.parseColor(item.levelTextColor))

                // The !! throws if the level view is missing. The badge background is drawn in
                // code from levelBackgroundColor, not from a drawable resource.
                ShapeStyler.applyRoundedBackground(AppConfig.context, holder?.getView<TextView>(R.id.order_item_order_level)!!, 4, Color.parseColor(item.levelBackgroundColor))
            }
        }

    }
}
