package app.order

import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.view.RoundAngleImageView
import l5.b_2
import l5.d_2

class HouseOrderAdapter(list: MutableList<OrderBean.ShareCarOrderProductBean>?) : b_2<OrderBean.ShareCarOrderProductBean, d_2>(list) {

    init {
        this.S(1, R.layout.order_item_house_1)
        this.S(2, R.layout.order_item_house_2)
    }

    override fun i(helper: d_2?, item: OrderBean.ShareCarOrderProductBean) {
        helper?.g(R.id.order_item_house_title,item.productName)
            ?.g(R.id.order_item_house_desc,item.productTitle)

        // Only type 2 rows load an image. Type 1 rows get just the title and description.
        if(helper?.itemViewType==2)
        {
            var url = item.productImage
            // When the image URL is null, loading is skipped and the view is left as it was.
            if (url!=null&&helper!=null)
            {
                var imageView = helper?.e<RoundAngleImageView>(R.id.order_item_house_iv)
                if(imageView!=null)ImageLoader.loadUrl(imageView, url)
            }
        }
    }
}
