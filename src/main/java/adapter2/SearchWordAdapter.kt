/*
 * Lists search words and colors every occurrence of the current keyword in the app's main color.
 * setKeyword only stores the keyword that convert reads on each bind, so rows already on screen
 * change only when they are rebound.
 */
package adapter2

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class SearchWordAdapter : BaseRecyclerAdapter<String, BaseViewHolder>(R.layout.community_item_search_word) {
    private var keyword: String? = null//高亮关键字

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.community_item_search_word, item)
        val tv = helper?.getView<TextView>(R.id.community_item_search_word)
        if (tv != null) {
            tv.text = keyword?.let { highlight(item, it, ContextCompat.getColor(tv.context, R.color.framework_view_color_main)) }
        }
    }

    /**
     * 高亮处理，用于字符串中特定子串的显示颜色处理
     *
     * @param sourceStr 原字符串
     * @param keyword   典型字串
     * @param color     待显示的字符颜色
     * @return 处理后的字符串
     */
    fun highlight(sourceStr: String, keyword: String, color: Int): SpannableString {
        val ss = SpannableString(sourceStr)
        // This check is needed: with an empty keyword, indexOf would match at the same index on
        // each pass and the loop would never end.
        if (TextUtils.isEmpty(keyword)) {
            return ss
        }
        val keywordLength = keyword.length
        var indexStart = 0
        while (true) {
            indexStart = sourceStr.indexOf(keyword, indexStart)
            if (indexStart == -1) { //未找到
                return ss
            }
            val indexEnd = indexStart + keywordLength
            // INCLUSIVE_EXCLUSIVE lets text inserted at the match start take the color, but not
            // text inserted at its end.
            ss.setSpan(ForegroundColorSpan(color), indexStart, indexEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Resuming at the match end keeps matches from overlapping: in aaaa with keyword aa it
            // colors 0..2 and 2..4, and in aaa only 0..2.
            indexStart = indexEnd
        }
    }

    fun setKeyword(colorStr: String) {
        keyword = colorStr
    }
}
