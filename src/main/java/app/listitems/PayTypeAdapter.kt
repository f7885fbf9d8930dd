/*
 * Lists payment methods, each with its name, a provider icon and a checkbox image taken from the
 * PayTypeBean's checked flag. Divider handling stays off until setHideLine(false) is called.
 */
package app.listitems

import android.view.View
import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.OrderPayInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PayTypeAdapter : BaseQuickAdapter<OrderPayInfoBean.PayTypeBean, BaseViewHolder>(R.layout.reserve_item_order_paytype) {

    /**
     * While this is true, which is the default, convert leaves the divider visibility as the
     * layout defines it.
     */
    private var hideLine = true

    override fun convert(helper: BaseViewHolder?, item: OrderPayInfoBean.PayTypeBean) {
        helper?.setText(R.id.reserve_order_paytype_name, item.name)

        // Icons are chosen by exact key match. Any other key leaves the ImageView as it was.
        if (item.key == "AliPay") {
            helper?.getView<ImageView>(R.id.reserve_order_paytype_iv)?.let { ImageLoader.loadResource(it, R.mipmap.ic_zfb) }
        } else if (item.key == "WechatPay") {
            helper?.getView<ImageView>(R.id.reserve_order_paytype_iv)?.let { ImageLoader.loadResource(it, R.mipmap.ic_wechat) }
        }

        if (item.checked) {
            helper?.getView<ImageView>(R.id.reserve_order_paytype_cb)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            helper?.getView<ImageView>(R.id.reserve_order_paytype_cb)?.setImageResource(R.mipmap.ic_cb_check_0)
        }

        if (!hideLine) {
            if (helper?.position == 0) {
                helper?.getView<ImageView>(R.id.reserve_order_paytype_line)?.visibility = View.GONE
            } else {
                helper?.getView<ImageView>(R.id.reserve_order_paytype_line)?.visibility = View.VISIBLE
            }
        }


    }

    /**
     * The argument is stored as is. Passing false makes convert hide the divider on the first row
     * and show it on the rest.
     */
    fun setHideLine(show: Boolean) {
        hideLine = show
    }

}
