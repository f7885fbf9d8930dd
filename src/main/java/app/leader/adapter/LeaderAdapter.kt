/*
 * Binds each LeaderBean to an item_leader row: convert fills the name, score, service count and
 * level text, styles the level badge from the bean's color strings, loads the portrait, sets five
 * star images from the numeric score, and attaches two horizontal nested tag lists. The level
 * color, level background and star steps each run in their own try block, so a bad color string or
 * a failed image load skips only that step and binding goes on. The holder is nullable and every
 * view access is safe-called, so a null holder makes convert do nothing.
 */
package app.leader.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ShapeStyler
import app.format.ImageLoader
import com.garvaren.trip.R
import com.evladex.framework.remote.response.LeaderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.leader.adapter.LeaderTagAdapter as TagAdapter

/**
 * The row layout is item_leader; the base adapter calls convert for every bind, including rebinds
 * of recycled rows, so each field is set again here for every item.
 */
class LeaderAdapter : BaseQuickAdapter<LeaderBean, BaseViewHolder>(R.layout.item_leader) {

    override fun convert(holder: BaseViewHolder?, item: LeaderBean) {
        // The score and the service count each get a literal unit suffix appended. Each setText
        // returns the holder, which lets the calls chain; the chain stops at the first null.
        holder?.setText(R.id.item_leader_name, item.userName)?.setText(R.id.item_leader_score, item.score + "分")
                ?.setText(R.id.item_leader_service_num, item.serviceNum + "人")?.setText(R.id.item_leader_level, item.level)
        //设置领队的等级颜色
        try {
            // Color.parseColor throws IllegalArgumentException for a string that is not a #RRGGBB,
            // #AARRGGBB or known color name; the empty catch leaves the text color unchanged and
            // lets the bind continue.
            holder?.getView<TextView>(R.id.item_leader_level)?.setTextColor(Color.parseColor(item.levelTextColor))
        } catch (ex: Exception) {
        }

        try { //设置领队的等级背景颜色
            // The block runs only when the view is found, and the color is parsed inside the try,
            // so a parse failure throws before ShapeStyler is called and the background is left as
            // it was.
            holder?.getView<TextView>(R.id.item_leader_level)?.apply {
                // Passes the app-wide context, the level TextView, 4 and the parsed background
                // color to ShapeStyler.
                ShapeStyler.instance.applyRoundedBackground(AppConfig.instance.context, this, 4, Color.parseColor(item.levelBackgroundColor))
            }
        } catch (ex: Exception) {
        }
        //加载领队图片
        item.lifeImage?.let { l ->
            holder?.getView<ImageView>(R.id.item_leader_iv)?.apply {
                // Runs only when lifeImage is non-null; with null, the ImageView is not touched.
                ImageLoader.loadCircle(this, l)
            }
        }
        //设置星星等级
        try {
            // A null or non-numeric score becomes 0.0, which lands in the all-empty branch at the
            // end; a string such as "4.50" parses to 4.5.
            val d = item.score?.toDoubleOrNull() ?: 0.0
            // Star views count from the lowest: star_1 fills first and star_5 last. Each whole
            // point gets ic_leader_star_1, the one star holding a fractional part gets
            // ic_leader_star_2, and the rest get ic_leader_star_0. For 3.5, the d > 3.0 && d < 4.0
            // branch sets stars 1 to 3 to _1, star 4 to _2 and star 5 to _0. Branches test exact
            // equality at each integer and open intervals between them, so together they cover 0.0
            // to 5.0; a score below 0 or above 5 matches none and the stars keep their previous
            // images.
            when {
                // The catch sits outside the whole when, so if one load throws partway through a
                // branch, the stars already set keep their new image and the remaining ones keep
                // their old image.
                d == 5.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                // Any fraction counts as one partial star: 4.1 and 4.9 both show stars 1 to 4 as
                // _1 and star_5 as _2.
                d > 4.0 && d < 5.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_2) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                d == 4.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                d > 3.0 && d < 4.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_2) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                d == 3.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                d > 2.0 && d < 3.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_2) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                d == 2.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                d > 1.0 && d < 2.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_2) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                d == 1.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_1) }
                }
                // A score strictly between 0 and 1 shows only star_1 as _2, so 0.2 still shows one
                // partial star.
                d > 0.0 && d < 1.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_2) }
                }
                // Reached both for a real zero and for a null or unparseable score.
                d == 0.0 -> {
                    holder?.getView<ImageView>(R.id.item_leader_star_5)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_4)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_3)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_2)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                    holder?.getView<ImageView>(R.id.item_leader_star_1)?.apply { ImageLoader.loadResource(this, R.mipmap.ic_leader_star_0) }
                }
            }
        } catch (ex: Exception) {
        }

        //加载技能标签和服务路线
        val skillAdapter = TagAdapter(TagAdapter.defaultSkillTags())
        // Each bind creates fresh tag adapters. They start with the default lists from
        // LeaderTagAdapter, and setNewData below replaces those with the item's own skillLabel and
        // serviceRoute.
        val serviceRouteAdapter = TagAdapter(TagAdapter.defaultRouteTags())
        // Each RecyclerView gets its own new LinearLayoutManager, because one LayoutManager
        // instance cannot be attached to two RecyclerViews at once; RecyclerView throws if it is.
        val mLayoutManager = LinearLayoutManager(AppConfig.instance.context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        holder?.getView<RecyclerView>(R.id.item_leader_skill_rv)?.layoutManager = mLayoutManager
        holder?.getView<RecyclerView>(R.id.item_leader_skill_rv)?.adapter = skillAdapter
        // The data is swapped in after the adapter is attached, so the skill list shows this
        // leader's labels in place of the default tags.
        skillAdapter.setNewData(item.skillLabel)
        val mRouteLayoutManager = LinearLayoutManager(AppConfig.instance.context)
        mRouteLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        holder?.getView<RecyclerView>(R.id.item_leader_service_route_rv)?.layoutManager = mRouteLayoutManager
        holder?.getView<RecyclerView>(R.id.item_leader_service_route_rv)?.adapter = serviceRouteAdapter
        // The route tags go through the same steps as the skill tags, using their own adapter and
        // layout manager.
        serviceRouteAdapter.setNewData(item.serviceRoute)
    }
}
