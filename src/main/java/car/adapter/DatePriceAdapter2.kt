/*
 * Lays out a calendar of months, where each outer row holds a seven-column grid of day cells, and
 * lets the user pick a start day and an end day. initSelection must run first: it hands over the
 * month list, the activity callback, any saved start and end dates, and the mode. Each cell click
 * updates the start, end and middle flags on the shared day beans and reports the pick to the
 * activity. It then rebinds the whole month list so every grid redraws from those flags.
 */
package car.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.format.DateUtils
import toast.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder
import com.garvaren.trip.R
import com.garvaren.trip.car.CarDateActivity
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean

class DatePriceAdapter2 :
    BaseRecyclerAdapter<DatePriceBean, BaseViewHolder?>(R.layout.leader_item_date_price_1) {
    /**
     * Receives each pick through onDateSelected, with 1 for a start day and 2 for an end day.
     */
    private var activity: CarDateActivity? = null
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * The full month list; range checks and flag resets walk all its months.
     */
    private var  priceBeans=ArrayList<DatePriceBean>()
    private var  tempBeans=ArrayList<DatePriceBean>()
    /**
     * Only mode 1 allows picking; any other value makes every click show a toast and change
     * nothing.
     */
    private var  mode=1

    override fun convert(holder: BaseViewHolder?, item: DatePriceBean) {
        holder?.setText(
            R.id.product_detail_item_date_title,
            DateUtils.formatMonth(item.date)
        )
        if (holder?.position==0){
            holder?.getView<TextView>(R.id.product_detail_item_date_title)?.visibility=View.GONE
        }else{
            holder?.getView<TextView>(R.id.product_detail_item_date_title)?.visibility=View.VISIBLE
        }
        // A new inner adapter is built on every bind, so selection lives only in the beans and the
        // fields above.
        val adapter=DatePriceAdapter()

        val layoutManager = GridLayoutManager(AppConfig.instance.context, 7)
        holder?.getView<RecyclerView>(R.id.product_detail_item_date_price_1_rv)?.setLayoutManager(layoutManager)
        holder?.getView<RecyclerView>(R.id.product_detail_item_date_price_1_rv)?.setAdapter(adapter)

        val groupPeriodPriceBeans=ArrayList<GroupPeriodPriceBean>()
        //第一天 偏移
        for (i in 0 until DateUtils.getDayOfWeek(item.date+"-01")-1){
            groupPeriodPriceBeans.add(GroupPeriodPriceBean())
        }
        // addAll copies references, so flags set on these day beans also show up in priceBeans.
        groupPeriodPriceBeans.addAll(item.groupPeriodPrice)
        adapter.setData(groupPeriodPriceBeans)

        adapter.setOnItemClickListener { adapter, view, position ->

            if (mode!=1){
                ToastUtil.show("租车自驾的取还车日期不能更改")
                return@setOnItemClickListener
            }
            // A price of "-1" marks a day that cannot be picked; clicks on it are ignored.
            if (groupPeriodPriceBeans[position].price=="-1"){
                return@setOnItemClickListener
            }
            tempBeans.clear()
            //第一次选择
            if (startDate.isNullOrBlank()){
                startDate=groupPeriodPriceBeans[position].saleDate
                activity?.onDateSelected(groupPeriodPriceBeans[position],1)
                groupPeriodPriceBeans[position].start=true
            }else{
                //第二次选择
                if (endDate.isNullOrBlank()){
                    endDate=groupPeriodPriceBeans[position].saleDate

                    //不早于开始时间
                    if (endDate!!.compareTo(startDate!!)>=0){
                        //选择日期中间有不可选中
                        for (item in priceBeans.withIndex()) {
                            for (bean in item.value.groupPeriodPrice) {
                                // Only days strictly between start and end are checked; on a hit
                                // the end is dropped, the start is kept, and the method returns
                                // before any redraw.
                                if (bean.saleDate > startDate!! && bean.saleDate < endDate!! && bean.price=="-1"){
                                    ToastUtil.show("选择日期期间有不可选日期")
                                    endDate=null
                                    return@setOnItemClickListener
                                }
                            }
                        }
                        //标记中间日期
                        for (item in priceBeans.withIndex()) {
                            item.value.groupPeriodPrice.forEachIndexed{index, bean ->
                                if (bean.saleDate > startDate!! && bean.saleDate < endDate!!){
                                    priceBeans[item.index].groupPeriodPrice[index].middle=true
                                }
                            }
                        }

                        groupPeriodPriceBeans[position].end=true
                        activity?.onDateSelected(groupPeriodPriceBeans[position],2)
                    }else{

                        //小于开始时间 重新选择
                        for (item in priceBeans.withIndex()) {
                            item.value.groupPeriodPrice.forEachIndexed{index, bean ->
                                if (bean.start){
                                    priceBeans[item.index].groupPeriodPrice[index].start=false
                                }
                                if (bean.end){
                                    priceBeans[item.index].groupPeriodPrice[index].end=false
                                }
                                if (bean.middle){
                                    priceBeans[item.index].groupPeriodPrice[index].middle=false
                                }
                            }
                        }

                        startDate=endDate
                        endDate=null
                        groupPeriodPriceBeans[position].start=true
                        activity?.onDateSelected(groupPeriodPriceBeans[position],1)
                    }
                    groupPeriodPriceBeans[position].select=true
                }else{

                    //第三次选择
                    endDate=null
                    startDate=groupPeriodPriceBeans[position].saleDate
                    for (item in priceBeans.withIndex()) {
                        item.value.groupPeriodPrice.forEachIndexed{index, bean ->
                            if (bean.start){
                                priceBeans[item.index].groupPeriodPrice[index].start=false
                            }
                            if (bean.end){
                                priceBeans[item.index].groupPeriodPrice[index].end=false
                            }
                            if (bean.middle){
                                priceBeans[item.index].groupPeriodPrice[index].middle=false
                            }
                        }
                    }
                    groupPeriodPriceBeans[position].start=true
                    activity?.onDateSelected(groupPeriodPriceBeans[position],1)
                }
            }

            // Rebinding the full list redraws every month, so flags changed in other months become
            // visible.
            setData(priceBeans)
        }

}

    /**
     * Keeps the given list by reference, so later flag changes affect the caller's beans; passing
     * both dates makes the next click begin a new range.
     */
    fun initSelection(datePriceBeans1: ArrayList<DatePriceBean>,activity: CarDateActivity,startDate:String?,endDate:String?,mode:Int){
        this.priceBeans=datePriceBeans1
        this.activity=activity
        this.startDate=startDate
        this.endDate=endDate
        this.mode=mode
        setData(datePriceBeans1)

    }
}
