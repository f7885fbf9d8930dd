/*
 * Renders order rows in two layouts: type 1 shows a product image, and type 2 shows a leader card
 * with the waiter's level, service count, score and a five-star rating. Each row shows either a
 * state label with its refund number or, when the bean has no state, an action button whose taps
 * go out through the adapter's item child click listener. The state label's text colour and
 * background come from two adapter fields. Convert sets them for each row that has a state and
 * applies them at its very end, so they are shared across rows rather than held per item.
 */
package app.order

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.core.AppConfig
import app.core.ShapeStyler
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderAfterActivity
import com.garvaren.trip.order.bean.OrderAfterBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The activity passed in is used only as the context for the rounded background on the leader
 * level view.
 */
class OrderAfterAdapter(list: MutableList<OrderAfterBean>?,var context:OrderAfterActivity) : BaseMultiItemQuickAdapter<OrderAfterBean, BaseViewHolder>(list) {

    /**
     * These are shared by all rows, not stored per item. Convert overwrites both only when a row
     * has a state, but reads them at its end for every row.
     */
    var stateColor:Int = 0
    var stateBackground:Int = 0

    init {
        this.addItemType(1, R.layout.order_item_order_after)
        this.addItemType(2, R.layout.order_item_leader)
        // These defaults cover rows bound before any row with a state has set the fields.
        stateColor = R.color.order_state_color_1
        stateBackground = R.drawable.order_type_shape_1
    }

    override fun convert(helper: BaseViewHolder?, item: OrderAfterBean) {
        // A non-null state switches the row to its status view: the button is hidden, and the
        // refund number and state name are shown.
        if (item.state!=null)
        {
            helper?.getView<Button>(R.id.order_item_order_btn)?.visibility = View.GONE
            helper?.getView<TextView>(R.id.order_item_order_type)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.order_item_order_state)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.order_item_order_state)?.text = item.stateName
            helper?.getView<TextView>(R.id.order_item_order_type)?.text = "单号："+item.refundNo
            // State 1 takes colour 1 and any other state takes colour 7. Within each, orderType 1
            // picks the plain shape and other order types the waiter shape, so state 2 with
            // orderType 3 gives order_state_shape_waiter_7.
            if(item.state==1)
            {
                stateColor = R.color.order_state_color_1
                stateBackground = if(item.orderType==1)R.drawable.order_state_shape_1 else R.drawable.order_state_shape_waiter_1
            }else{
                stateColor = R.color.order_state_color_7
                stateBackground = if(item.orderType==1)R.drawable.order_state_shape_7 else R.drawable.order_state_shape_waiter_7
            }
        }else{
            // With no state, the two fields keep values from an earlier row. That does not show,
            // because the state view is hidden here.
            helper?.getView<Button>(R.id.order_item_order_btn)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.order_item_order_type)?.visibility = View.GONE
            helper?.getView<TextView>(R.id.order_item_order_state)?.visibility = View.GONE
        }

        helper?.setText(R.id.order_item_order_name,item.productName)
            ?.setText(R.id.order_item_order_tv_3,item.totalFee)
        // This is registered on every row, whatever its state, so button taps are reported through
        // the adapter's item child click listener.
        helper?.addOnClickListener(R.id.order_item_order_btn)
        var itemViewType = helper?.itemViewType
        // The view type is read once so both branches compare the same value. Rows of any other
        // type skip both the image and the leader card.
        if (itemViewType==1)
        {
            var url = item.productImage
            if (url!=null&&helper!=null)
            {
                var imageView = helper?.getView<RoundAngleImageView>(R.id.order_item_order_iv)
                if(imageView!=null)ImageLoader.loadUrl(imageView, url)
            }
        }else if(itemViewType==2)
        {
            var url = item.productImage
            if (url!=null&&helper!=null)
            {
                var imageView = helper?.getView<ImageView>(R.id.item_leader_iv)
                if(imageView!=null)ImageLoader.loadUrl(imageView, url)
            }
            // Leader fields are read through waiter?., so a null waiter sets null text here, and
            // the string templates below print the word null before their unit.
            helper?.getView<TextView>(R.id.item_leader_level)?.text = item.waiter?.level
            helper?.getView<TextView>(R.id.item_leader_service_num)?.text = "${item.waiter?.serviceNum}人"
            // The parseColor calls run outside the try below, so an unparsable colour string
            // throws out of convert itself.
            helper?.getView<TextView>(R.id.item_leader_level)?.setTextColor(Color.parseColor(item.waiter?.levelTextColor))
            helper?.getView<TextView>(R.id.item_leader_score)?.setText("${item.waiter?.score}分")
            // The !! requires the level view to exist in the type 2 layout.
            ShapeStyler.applyRoundedBackground(context, helper?.getView<TextView>(R.id.item_leader_level)!!,
                4,Color.parseColor(item.waiter?.levelBackgroundColor))
            // The score is read before the stars are reset. A null waiter or score makes the !!
            // throw into the empty catch, which leaves the five stars as this recycled view last
            // showed them.
            try {

                // Stars above the score are dimmed; a fractional score marks its partial star with ic_leader_star_2
                val score = item.waiter?.score?.toDouble()!!
                // For example, 3.5 dims star 5 and marks star 4, while 3.0 dims stars 4 and 5.
                // All stars start full. A score of 5 or more, or below 0, matches no branch and
                // leaves all five full.
                for (star in listOf(R.id.item_leader_star_1, R.id.item_leader_star_2, R.id.item_leader_star_3, R.id.item_leader_star_4, R.id.item_leader_star_5)) {
                    // Every star is reset to full first, because views are recycled and each
                    // branch below only dims or halves the stars above the score.
                    helper?.getView<ImageView>(star)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_1) }
                }
                if (score > 4 && score < 5) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_2) }
                } else if (score == 4.0) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                } else if (score > 3 && score < 4) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_2) }
                } else if (score == 3.0) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                } else if (score > 2 && score < 3) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_3)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_2) }
                } else if (score == 2.0) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_3)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                } else if (score > 1 && score < 2) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_3)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_2)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_2) }
                } else if (score == 1.0) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_3)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_2)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                } else if (score > 0 && score < 1) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_3)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_2)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_1)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_2) }
                } else if (score == 0.0) {
                    helper?.getView<ImageView>(R.id.item_leader_star_5)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_4)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_3)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_2)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                    helper?.getView<ImageView>(R.id.item_leader_star_1)?.let { ImageLoader.loadResource(it, R.mipmap.ic_leader_star_0) }
                }
            }catch (e:Exception)
            {

            }
        }
        // This is applied to every row after the branches, using the fields as this bind or an
        // earlier one left them.
        helper?.getView<TextView>(R.id.order_item_order_state)?.setBackgroundResource(stateBackground)
        // The colour resource is resolved through AppConfig's context, not through the activity
        // passed to the constructor.
        helper?.getView<TextView>(R.id.order_item_order_state)?.setTextColor(AppConfig.getContext().resources.getColor(stateColor))
    }
}
