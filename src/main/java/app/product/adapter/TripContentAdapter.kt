/*
 * Renders the detailed content of one itinerary day as a multi-type list of description, meal,
 * view, accommodation, shopping and reminder entries, each with its own layout.
 * BaseMultiItemQuickAdapter picks the layout from each entry's item type, and convert switches on
 * the same view type to fill it. Every row gets its type name as a title. Text types read the
 * first element of the entry's data list, while view, accommodation and shopping rows attach a new
 * nested adapter, built with the stored context, to a RecyclerView inside the row.
 */
package app.product.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTripBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * app/product/adapter/TripContentAdapter.kt
 * 游购 商品的行程，内容 的适配器
 */
class TripContentAdapter : BaseMultiItemQuickAdapter<ProductTripBean.ContentBean,BaseViewHolder> {

    val imageUrls=ArrayList<String>()
    /**
     * Declared lateinit but always assigned in the constructor, so convert can read it without a
     * check.
     */
    lateinit var context: Context

    /**
     * Registers one layout per type constant so rows of all six types can be inflated, and keeps
     * the context for the nested adapters created in convert.
     */
    constructor(list: MutableList<ProductTripBean.ContentBean>?, context: Context) : super(list) {
        //绑定布局
        addItemType(ProductTripBean.TYPE_DESCRIPTION, R.layout.product_detail_item_trip_type_1)
        addItemType(ProductTripBean.TYPE_MEAL, R.layout.product_detail_item_trip_type_2)
        addItemType(ProductTripBean.TYPE_VIEW, R.layout.product_detail_item_trip_type_3)
        addItemType(ProductTripBean.TYPE_ACCOMMODATION, R.layout.product_detail_item_trip_type_4)
        addItemType(ProductTripBean.TYPE_SHOPPING, R.layout.product_detail_item_trip_type_5)
        addItemType(ProductTripBean.TYPE_REMIND, R.layout.product_detail_item_trip_type_6)
        this.context=context
    }

    override fun convert(helper: BaseViewHolder?, bean: ProductTripBean.ContentBean?) {
        helper?.setText(R.id.product_detail_item_trip_type_title,bean?.typeName)

        // The row type comes from the holder rather than the bean and matches the layout
        // registered for it.
        when(helper?.itemViewType){
            ProductTripBean.TYPE_DESCRIPTION->{
                try {
                    // Only the first entry's remark is used. A null or empty list gives a null
                    // remark.
                    val typeDescription = bean?.data?.getOrNull(0)
                    val remark = typeDescription?.remark
                    helper.setText(R.id.product_detail_item_trip_type_1_tv,remark)
                }catch (e:Exception){}
            }
            ProductTripBean.TYPE_MEAL->{
                //餐饮
                try {
                    // A null data list makes the !! throw, which the catch absorbs, leaving the
                    // meal views as they were; an empty list skips the block.
                    if (bean?.data?.size!! > 0) {
                        val typeMeal = bean?.data?.get(0)
                        // The first line reads the name plus the cost in parentheses when cost is
                        // not blank: name 午餐 with cost 50元 gives 午餐(50元), and a blank cost gives
                        // the name alone.
                        val builder = StringBuilder()
                        builder.append(typeMeal?.name)
                        if (!typeMeal?.cost.isNullOrBlank()){
                            builder.append("(").append(typeMeal?.cost).append(")")
                        }
                        val remark = typeMeal?.remark
                        // The second line is hidden when the remark is blank and is set to the
                        // remark text in both cases.
                        if (!remark.isNullOrBlank()){
                            helper.getView<TextView>(R.id.product_detail_item_trip_type_2_tv_2).visibility=View.VISIBLE
                        } else {
                            helper.getView<TextView>(R.id.product_detail_item_trip_type_2_tv_2).visibility=View.GONE
                        }

                        helper.setText(R.id.product_detail_item_trip_type_2_tv_1,builder)
                            .setText(R.id.product_detail_item_trip_type_2_tv_2,typeMeal?.remark)
                    }
                }catch (e:Exception){}

            }
            ProductTripBean.TYPE_VIEW->{
                val viewRecycler = helper?.getView<RecyclerView>(R.id.product_detail_item_trip_type_3_rv)
                // A new nested adapter is made on every bind and given the whole data list, not
                // just its first entry.
                val tripTypeThreeAdapter = TripTypeThreeAdapter(context)
                viewRecycler?.adapter=tripTypeThreeAdapter
                tripTypeThreeAdapter.setNewData(bean?.data)

            }
            ProductTripBean.TYPE_ACCOMMODATION->{
                val accAdapter = TripAccommodationAdapter(context)
                val accRecycler = helper?.getView<RecyclerView>(R.id.product_detail_item_trip_type_rv)
                accRecycler?.adapter=accAdapter
                accAdapter.setNewData(bean?.data)
            }
            ProductTripBean.TYPE_SHOPPING->{
                val shopAdapter = TripTypeFiveAdapter(context)
                val shopRecycler = helper?.getView<RecyclerView>(R.id.product_tripac_shopping_rv)
                shopRecycler?.adapter = shopAdapter
                shopAdapter.setNewData(bean?.data)

            }
            ProductTripBean.TYPE_REMIND->{
                try {
                    // A null or empty list gives a null remark.
                    val remindBean = bean?.data?.getOrNull(0)
                    helper.setText(R.id.product_detail_item_trip_type_6_remark,remindBean?.remark)
                }catch (e:Exception){}


            }
        }


    }
}
