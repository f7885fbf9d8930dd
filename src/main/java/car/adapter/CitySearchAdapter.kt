/*
 * Binds each search result to a row, putting the city name and the province name into the two text
 * views of the search item layout.
 */
package car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder
import com.garvaren.trip.R
import com.evladex.framework.remote.response.AddressBean

class CitySearchAdapter : BaseRecyclerAdapter<AddressBean, BaseViewHolder?>(R.layout.car_item_search)  {
    override fun convert(holder: BaseViewHolder?, item: AddressBean) {
        holder?.setText(R.id.car_item_search_city, item.cityName)
            ?.setText(R.id.car_item_search_province, item.provinceName)
    }
}
