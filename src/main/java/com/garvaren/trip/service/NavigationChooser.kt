/*
 * Handles the choice made in MallStoreListActivity's navigation bottom sheet by opening a route to
 * the stored destination in the chosen map app. Position 0 builds an AMap route URI and launches
 * it. Position 1 passes the activity's last known location and the destination to
 * CoordinateConverter.openBaiduMap. The branch indexes must match the order of mapAppNames in that
 * activity.
 */
package com.garvaren.trip.service

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import app.ui.BottomListDialog
import app.ui.CoordinateConverter
import toast.ToastUtil

/**
 * 导航软件cell的点击事件
 */
internal class NavigationChooser(
    private val destLat: Double?,
    private val destLng: Double?,
    private val destName: String?,
    private val activity: MallStoreListActivity
)
    : BottomListDialog.OnItemClickListener {

    override fun onItemPicked(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        positionCount: Long,
        selectItem: String,
        itemList: Array<String>,
    ) {
        // Only positions 0 and 1 are handled; any other index does nothing.
        when (position) {
            0 -> {
                // 高德
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // Destination latitude, longitude and URI-encoded name are added as query
                    // parameters, and null coordinates go in as the text null through
                    // StringBuffer.append.
                    val uri: Uri =
                        Uri.parse(
                            StringBuffer().append("amapuri://route/plan/?sid=").append(
                                "&dlat="
                            ).append(destLat).append(
                                "&dlon="
                            ).append(destLng).append(
                                "&dname="
                            ).append(Uri.encode(destName)).toString()
                        )
                    intent.data = uri
                    // If no app handles the URI, startActivity throws and the catch shows the
                    // not-installed toast.
                    activity.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    ToastUtil.show("未安装高德地图")
                }
            }

            1 -> {
                // 百度
                val location = activity.location
                // Baidu routing needs a start point, so without a location from the activity's
                // callback this branch only shows a toast.
                if (location == null) {
                    ToastUtil.show("未获取到当前位置")
                    return
                }
                // Any exception here, including one from the non-null assertions on the
                // destination, ends in the not-installed toast.
                try {
                    CoordinateConverter.openBaiduMap(activity,
                        location.latitude,
                        location.longitude,
                        "我的位置",
                        destLat!!,
                        destLng!!,
                        destName
                    )
                } catch (e: java.lang.Exception) {
                    ToastUtil.show("未安装百度地图")
                }
            }
        }
    }
}
