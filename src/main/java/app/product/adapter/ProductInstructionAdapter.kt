/*
 * Shows the instruction images from a product's service information, with one ImageLoader call per
 * row. Binding depends on a detail activity stored through setActivity; until that call every row
 * returns before any image loads, so callers have to set it before data is bound.
 */
package app.product.adapter

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductDetailActivity
import com.evladex.framework.remote.response.ProductInfoImageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 服务信息中的说明图 适配器
 */
class ProductInstructionAdapter: BaseQuickAdapter<ProductInfoImageBean, BaseViewHolder>(R.layout.product_detail_item_instruction) {

    /**
     * 所属的详情页，为空时不加载图片
     */
    private var activity: ProductDetailActivity?=null

    override fun convert(helper: BaseViewHolder?, item: ProductInfoImageBean) {
        val context= activity
        if (context==null){
            //详情页为空时不加载
            return
        }
        helper?.getView<ImageView>(R.id.produc_details_instruction_iv)
        val remark = item.image

        if (remark!=null&&helper!=null){
            val imageView = helper.getView<ImageView>(R.id.produc_details_instruction_iv)
            imageView?.let {
                ImageLoader.loadImage(imageView,remark)
            }
        }
    }
    /**
     * The stored activity is only read for the null check in convert and is not passed to the
     * image loader.
     */
    fun setActivity(activity: ProductDetailActivity) {
        this@ProductInstructionAdapter.activity=activity
    }
}
