/*
 * Lists address results by name and address and colours every match of the keyword inside the
 * name. setKeyword stores the keyword that later binds use, and highlightText builds the coloured
 * text.
 */
package car.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder
import com.garvaren.trip.R
import com.evladex.framework.remote.response.AddressBean

class SearchAddressAdapter: BaseRecyclerAdapter<AddressBean, BaseViewHolder?>(R.layout.car_item_search_address)  {
    private var keyword:String?=null
    override fun convert(holder: BaseViewHolder?, item: AddressBean) {
        holder?.setText(R.id.car_item_search_address_name_1, item.name)
            ?.setText(R.id.car_item_search_address_name_2, item.address)
      val rv=  holder?.getView<TextView>(R.id.car_item_search_address_name_1)
        var spanned:SpannableString?=null
        // The highlight needs both a keyword and the name view, and its colour is read from that
        // view's context.
        if(keyword!=null && rv!=null) {
            spanned = item.name?.let { highlightText(it, keyword?:"", ContextCompat.getColor(rv.context, R.color.framework_view_color_main)) }
        }
//使用SpannableString设置TextView的文本内容
        rv?.text=spanned;

    }
    /**
     * 字符高亮
     */
    fun highlightText(text: String, colorStr: String, color: Int): SpannableString {
        val spannable = SpannableString(text)
        // An empty keyword would never move the index forward, so the loop is skipped and the text
        // comes back plain.
        if (!TextUtils.isEmpty(colorStr)) {
            val len: Int = colorStr.length
            var textIndex = 0
            // Matches are found case-sensitively and without overlap: for text "aaa" and keyword
            // "aa" there is one span, 0 to 2, since the search resumes at index 2.
            while ((text.indexOf(colorStr, textIndex).also { textIndex = it }) != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    textIndex, textIndex + len,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                textIndex += len
            }
        }
        return spannable
    }

    fun setKeyword(colorStr:String){
        this.keyword=colorStr
    }

}
