/*
 * Binds order product beans to one of two row layouts, chosen by each item's view type, through
 * the multi-item adapter base. Every row gets the product name and title, and only type 2 rows
 * also load the product image, skipping it when the URL is null.
 */
package app.order

import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HouseOrderAdapter(list: MutableList<OrderBean.ShareCarOrderProductBean>?) : BaseMultiItemQuickAdapter<OrderBean.ShareCarOrderProductBean, BaseViewHolder>(list) {

    /**
     * Only view types 1 and 2 get a layout registered here, and convert below handles just those
     * two.
     */
    init {
        this.addItemType(1, R.layout.order_item_house_1)
        this.addItemType(2, R.layout.order_item_house_2)
    }

    override fun convert(helper: BaseViewHolder?, item: OrderBean.ShareCarOrderProductBean) {
        helper?.setText(R.id.order_item_house_title,item.productName)
            ?.setText(R.id.order_item_house_desc,item.productTitle)

        if(helper?.itemViewType==2)
        {
            var url = item.productImage
            if (url!=null&&helper!=null)
            {
                var imageView = helper?.getView<RoundAngleImageView>(R.id.order_item_house_iv)
                if(imageView!=null)ImageLoader.loadUrl(imageView, url)
            }
        }
    }
}
