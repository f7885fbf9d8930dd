package app.listitems

import android.view.View
import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.OrderPayInfoBean
import l5.c_2
import l5.d_2

class PayTypeAdapter : c_2<OrderPayInfoBean.PayTypeBean, d_2>(R.layout.reserve_item_order_paytype) {

    private var hideLine = true

    override fun i(helper: d_2?, item: OrderPayInfoBean.PayTypeBean) {
        helper?.g(R.id.reserve_order_paytype_name, item.name)

        // Only the keys "AliPay" and "WechatPay" load an icon. Any other key leaves the image view
        // untouched.
        if (item.key == "AliPay") {
            helper?.e<ImageView>(R.id.reserve_order_paytype_iv)?.let { ImageLoader.loadResource(it, R.mipmap.ic_zfb) }
        } else if (item.key == "WechatPay") {
            helper?.e<ImageView>(R.id.reserve_order_paytype_iv)?.let { ImageLoader.loadResource(it, R.mipmap.ic_wechat) }
        }

        // Both branches set an image, so the tick always matches checked.
        if (item.checked) {
            helper?.e<ImageView>(R.id.reserve_order_paytype_cb)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            helper?.e<ImageView>(R.id.reserve_order_paytype_cb)?.setImageResource(R.mipmap.ic_cb_check_0)
        }

        // While hideLine is true (the default), the divider keeps the visibility the layout gives
        // it. Otherwise only the first row hides it.
        if (!hideLine) {
            if (helper?.position == 0) {
                helper?.e<ImageView>(R.id.reserve_order_paytype_line)?.visibility = View.GONE
            } else {
                helper?.e<ImageView>(R.id.reserve_order_paytype_line)?.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Passing true keeps the layout's own divider state.
     */
    fun setHideLine(show: Boolean) {
        hideLine = show
    }

}
