/*
 * Renders a list of tag strings, all styled alike by the tagType fixed at construction. convert
 * sets the text, then picks a text colour and background shape. Types 2, 3 and 4 each get their
 * own pair, and any other value, 1 included, falls back to the first pair.
 */
package app.leader.adapter

import android.widget.TextView
import app.core.AppConfig
import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeaderTagAdapter(private val tagType: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_leader_detail_tag
    ) {

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(
            R.id.item_leader_tag_tv, item
        )

        var color = AppConfig.instance.context.resources.getColor(
            R.color.leader_tag_tv_1
        )
        // The when returns the shape and also overwrites color as a side effect. color must
        // therefore start at the first colour for the else branch.
        val tagRes = when (tagType) {
            TYPE_SECOND -> {
                color = AppConfig.instance.context.resources.getColor(
                    R.color.leader_tag_tv_2
                )

                R.drawable.leader_tag_shape_2
            }

            TYPE_THIRD -> {
                color = AppConfig.instance.context.resources.getColor(
                    R.color.leader_tag_tv_3
                )

                R.drawable.leader_tag_shape_3
            }

            TYPE_FOURTH -> {
                color = AppConfig.instance.context.resources.getColor(
                    R.color.leader_tag_tv_4
                )

                R.drawable.leader_tag_shape_4
            }

            else -> {
                R.drawable.leader_tag_shape_1
            }
        }

        (helper?.getView(
            R.id.item_leader_tag_tv
        ) as TextView?)?.setTextColor(color)

        (helper?.getView(
            R.id.item_leader_tag_tv
        ) as TextView?)?.setBackgroundResource(tagRes)

    }

    /**
     * The named types alias the numbered ones, e.g. TYPE_AREA is 3. defaultSkillTags returns 1 and
     * defaultRouteTags returns 2.
     */
    companion object {
        val TYPE_FIRST = 1
        val TYPE_SECOND = 2
        val TYPE_THIRD = 3
        val TYPE_FOURTH = 4
        val TYPE_SKILL = TYPE_FIRST
        val TYPE_ROUTE = TYPE_SECOND
        val TYPE_AREA = TYPE_THIRD
        val TYPE_COMMENT = TYPE_FOURTH

        fun defaultSkillTags() = TYPE_SKILL

        fun defaultRouteTags() = TYPE_ROUTE
    }
}
