/*
 * Handles a pick in the navigation bottom list by opening an external map app with a route to the
 * given point. Position 0 launches an amapuri route-plan URI with the raw coordinates; position 1
 * converts them with CoordinateConverter and launches a baidumap direction URI. Any exception
 * while building or starting either intent is caught and shown as a toast.
 */
package com.garvaren.trip.car

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import app.ui.BottomListDialog
import app.ui.CoordinateConverter
import toast.ToastUtil

class MapAppChooser(
    private val latitude: Double?,
    private val longitude: Double?,
    private val storeName: String?,
    private val activity: CarMapActivity
) : BottomListDialog.OnItemClickListener {

    override fun onItemPicked(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
        selectItem: String,
        itemList: Array<String>
    ) {
        // Positions follow the mapAppNames order in CarMapActivity; any other position does
        // nothing.
        when (position) {
            0 -> {
                // 选择了高德地图
                try {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.addCategory("android.intent.category.DEFAULT")
                    // A null coordinate is written as the text null here; Uri.encode keeps the
                    // name from breaking the query, for example A&B becomes A%26B, and a null name
                    // becomes empty.
                    intent.data = Uri.parse(
                        "amapuri://route/plan/?sid=" +
                                "&dlat=${latitude}" +
                                "&dlon=${longitude}" +
                                "&dname=${Uri.encode(storeName.orEmpty())}"
                    )
                    // startActivity throws when no app handles the URI, and that lands in the
                    // catch below.
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.show("未安装高德地图")
                }
            }

            1 -> {
                // 选择了百度地图
                try {
                    val intent = Intent()
                    // A null coordinate throws at !! and ends in the same catch and toast as a
                    // missing app.
                    val gpsTransLatlng = CoordinateConverter.toBaiduLocation(longitude!!, latitude!!)
                    // Element 1 of the converted pair is written first and element 0 second after
                    // latlng:, and src carries this app's package name.
                    intent.data = Uri.parse(
                        "baidumap://map/direction?destination=latlng" +
                                ":${gpsTransLatlng[1]},${gpsTransLatlng[0]}|name:${Uri.encode(storeName.orEmpty())}&src=${activity.packageName}"
                    )
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.show("未安装百度地图")
                }
            }
        }
    }
}
