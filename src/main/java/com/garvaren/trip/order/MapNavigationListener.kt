package com.garvaren.trip.order

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView

import app.ui.BottomListDialog
import app.ui.CoordinateConverter

import com.garvaren.trip.order.bean.MallStoreMapBean

import toast.ToastUtil

internal class MapNavigationListener(
    private val bean: MallStoreMapBean,
    private val outObj: OrderWebActivity,
) : BottomListDialog.OnItemClickListener {
    override fun onItemPicked(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
        selectItem: String,
        itemList: Array<String>
    ) {
        // Positions follow the order in which OrderWebActivity.initView fills mList. Any other
        // position does nothing.
        when(position){
            0->{
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("amapuri://route/plan/?sid=" + "&dlat=" + bean.lat + "&dlon=" + bean.lng + "&dname=" + Uri.encode(bean.name))
                    outObj.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    ToastUtil.show("未安装高德地图")
                }
            }
            1->{
                try {
                    val intent = Intent()
                    // Element 1 of the converted pair goes before the comma and element 0 after
                    // it. The name is URI-encoded so that '|' or '&' in it stays inside the name
                    // value.
                    intent.data = Uri.parse("baidumap://map/direction?destination=latlng:" +
                            CoordinateConverter.convertToBaidu(bean.lng,bean.lat)[1]+","+CoordinateConverter.convertToBaidu(bean.lng,bean.lat)[0]+ "|name:" +  Uri.encode(bean.name) +
                            "&src=" + outObj.packageName)
                    outObj.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    ToastUtil.show("未安装百度地图")
                }
            }
        }
    }
}
