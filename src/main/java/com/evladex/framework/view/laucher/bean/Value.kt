/*
 * Describes one content block whose kind is named by code, and the CODE_ constants hold the known
 * names. A block carries lists of tabs, buttons, icons, cells, items, data entries, images and
 * list entries, plus video, image, card and pool fields. Blocks nest. A TabList's Widget and a
 * BtnList's route each lead to a SelectRouteData, which holds a list of Value again, so one Value
 * can be the root of a tree.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Value : Serializable {
    val code: String = ""
    val tabList: List<TabList>? = null
    val marginTop = 0
    val isTop = false
    val btnList: List<BtnList>? = null
    val iconList: List<IconList>? = null
    val cellList: List<CellList>? = null
    val videoUrl: String = ""
    /**
     * Defaults to 1, the same value as DOCTOR_STYLE_SQUARE.
     */
    val styleType = 1
    val bgurl: String = ""//背景图
    val videoImg: String = ""
    val title: String = ""
    val imgUrl: String = ""
    val img: String = ""
    val cardType = 0
    val cardName: String? = null
    val doctorPoolList: ArrayList<String>? = null
    val idList: ArrayList<String>? = null
    val itemList: List<ItemList>? = null
    val dataList: List<DataList>? = null
    val imageList: List<ImageList>? = null
    /**
     * data is the only var here, so it is the one field Kotlin code can replace after
     * construction.
     */
    var data: ListData? = null
    val listData: List<ListData>? = null

    companion object {
        const val CODE_DOCTOR_POOL_VIEW = "AppDoctorList"//医生号源卡片
        const val CODE_ICON_BUTTON = "AppIconButtonView"// 四个一组的按钮
        const val CODE_BUTTON = "AppButtonView"//单个按钮

        const val CODE_SERVICE_LIST = "APPLISTCARD" //服务列表标题在上面可点击
        const val CODE_IMG_NO_BG = "AppTopBg" // 大图无背景
        const val CODE_IMG_WITH_BG = "AppProgress" // 大图 有背景
        const val CODE_IMG_TWO = "AppTwoScrollView" // 双图
        const val CODE_VIDEO_PREVIEW = "AppScrollCard" // 视频预览图
        const val CODE_VIDEO_IMAGE = "VideoImageView" //视频异步加载
        const val CODE_BUTTON_LIST = "APPButtonList"//下有更多btn
        const val CODE_BOTTOM_BUTTON = "BtnComponent" // 底部多功能按钮
        const val CODE_HEAD_BTN = "headerBtnComponent"
        const val CODE_TAB_BAR = "AppTabBar" //滚动Tab控件
        const val CODE_DOCTOR_CARD = "AppScrollCardBg"
        const val CODE_IMG_MULTI = "AppPicture"//多图
        const val CODE_IMG_CARD = "AppImageListCard"//上图下文
        const val CODE_TIMELINE = "AppTimelineList"//时间轴
        const val CODE_CASE_VIEW = "AppCaseView"

        //通用功能
        // 横向轮播
        const val CODE_CAROUSEL_VIEW = "AppCarouselView"
        const val DOCTOR_STYLE_SQUARE = 1 //竖着的
        const val DOCTOR_STYLE_CIRCLE = 2 //团状的
    }
}
