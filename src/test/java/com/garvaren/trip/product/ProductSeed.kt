/*
 * Builds the data the product tests seed into the server through StandinSession.seed. Tests call
 * product directly to make extra products, and pass them in through seed's extra, which replaces
 * whole tables by name. seed also stores the PNG served as each product's share thumbnail.
 */
package com.garvaren.trip.product

import app.http.StandinSession
import com.google.gson.Gson
import standin.StandinServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import javax.imageio.ImageIO

/**
 * Products of every type (1 to 5), two each, with prices, group dates, images, trip days and comments, plus the home
 * tab's categories, search texts and hot words. Ids are "<type>01" and "<type>02"; product "101" has a video, "401"
 * rental cars; products "101" (three comments) and "201" (one) are commented. Share thumbnails are a served PNG.
 */
object ProductSeed {
    /**
     * Keys are types 1 to 5; typeNames[type] is null for any other type.
     */
    val typeNames = mapOf(1 to "自驾跟车", 2 to "拼车旅行", 3 to "包车旅行", 4 to "自驾租车", 5 to "主题旅行")

    fun product(type: Int, n: Int): Map<String, Any?> {
        // The type followed by n padded to two digits: type 1, n 3 gives "103".
        val id = "$type%02d".format(n)
        // Trip length grows with type and n. Type 1, n 1 gives 5 days; type 3, n 1 gives 7 days.
        val day = 3 + type + n
        val image = StandinSession.base + "files/p$id.png"
        // Price is 1000 × type + 100 × n (type 2, n 2 gives 2200), and MarketPrice is that plus
        // 500, as text. n 1 chooses the 川藏线 name, category 1, route R1 and city 540100; any other
        // n chooses 青海湖, category 2, R2 and 630100. Only 101 gets a video and only type 4 gets
        // rental cars.
        return mapOf(
            "Id" to id, "Type" to type, "TypeName" to typeNames[type],
            "Name" to (if (n == 1) "川藏线${typeNames[type]}${day}日游" else "青海湖${typeNames[type]}${day}日游"),
            "Image" to image, "ProductImage" to listOf(image, StandinSession.base + "files/p${id}b.png"),
            "Video" to (if (id == "101") StandinSession.base + "files/v101.mp4" else null),
            "Price" to 1000.0 * type + 100 * n, "MarketPrice" to "${1000 * type + 100 * n + 500}",
            "Day" to "$day", "DayText" to "${day}天${day - 1}晚", "FeatureLabel" to listOf("成都出发", "含住宿"),
            "SaleNum" to "${10 * n + type}", "ViewNum" to "${100 * type}", "Reservation" to 1,
            "ShopDetail" to mapOf("Name" to "藏地行旅", "ServiceLabel" to listOf("7x24客服"), "SelfSupport" to 1),
            "WxMiniUserName" to "gh_trip", "WxMiniPath" to "pages/product?id=$id", "WxMiniTitle" to "分享产品",
            "WxMiniThumbData" to StandinSession.base + "files/thumb.png",
            "CategoryIds" to listOf(if (n == 1) 1 else 2),
            "Routes" to listOf(if (n == 1) mapOf("Id" to "R1", "Name" to "川藏南线") else mapOf("Id" to "R2", "Name" to "青海环线")),
            "Cities" to listOf(if (n == 1) mapOf("Code" to "540100", "Name" to "拉萨") else mapOf("Code" to "630100", "Name" to "西宁")),
            "InfoImages" to listOf(StandinSession.base + "files/i${id}a.png", StandinSession.base + "files/i${id}b.png"),
            "Trip" to (1..day).map {
                // One trip entry per day, each with id "<product id>-<day>".
                mapOf("Id" to "$id-$it", "Day" to "$it", "RouteTitle" to "第${it}天 行程", "Duration" to "6小时", "Mileage" to "300公里",
                    "Content" to listOf(mapOf("Type" to "view", "TypeName" to "景点", "Data" to listOf(mapOf("Name" to "然乌湖", "Content" to "湖边徒步")))))
            },
            "Description" to mapOf(
                "PurchaseNotes" to listOf(mapOf("Title" to "预订须知", "Content" to "请提前3天预订")),
                "Refund" to listOf(mapOf("Text" to "退款说明", "List" to listOf(mapOf("Content" to "出发前7天", "Percent" to "100%")))),
                "Adult" to listOf(mapOf("Text" to "费用包含", "List" to listOf(mapOf("Probject" to "住宿", "Remark" to "双人标间"))))
            ),
            "TravelPlan" to mapOf(
                "StartCity" to listOf(mapOf("Id" to "1", "CityName" to "成都")),
                "RentalCarType" to (if (type == 4) listOf(mapOf("VehicleModel" to "丰田普拉多", "Price" to "680", "LuggageSize" to "4")) else listOf())
            ),
            "GroupPeriodPrice" to listOf(-3, 10, 20).map {
                // Three group dates, 3 days ago, in 10 days and in 20 days. Each is priced at the
                // base plus its offset: for product 101 that gives 1097, 1110 and 1120.
                mapOf("SaleDate" to LocalDate.now().plusDays(it.toLong()).toString(), "Price" to "${1000 * type + 100 * n + it}", "DateType" to "1")
            }
        )
    }

    /**
     * Three comments on 101 (scores 5, 4 and 2) and one on 201. Only C1 has images. The last
     * comment has no ScoreItems.
     */
    val comments = listOf(
        mapOf("Id" to "C1", "ProductId" to "101", "NickName" to "格桑", "Content" to "风景绝美，领队很专业", "Score" to 5,
            "AddTime" to "2026-05-01 10:00:00", "Tags" to listOf("风景好", "服务周到"), "Images" to listOf("x.png"),
            "ScoreItems" to mapOf("行程安排" to 5, "服务质量" to 5)),
        mapOf("Id" to "C2", "ProductId" to "101", "NickName" to "次仁", "Content" to "车况不错", "Score" to 4,
            "AddTime" to "2026-06-01 10:00:00", "Tags" to listOf("风景好"), "ScoreItems" to mapOf("行程安排" to 4, "服务质量" to 3)),
        mapOf("Id" to "C3", "ProductId" to "101", "NickName" to "卓玛", "Content" to "高反严重，行程太赶", "Score" to 2,
            "AddTime" to "2026-07-01 10:00:00", "Tags" to listOf("行程紧凑"), "ScoreItems" to mapOf("行程安排" to 2, "服务质量" to 4)),
        mapOf("Id" to "C4", "ProductId" to "201", "NickName" to "扎西", "Content" to "拼车很划算", "Score" to 5,
            "AddTime" to "2026-05-02 10:00:00", "Tags" to listOf("性价比高"))
    )

    fun seed(extra: Map<String, Any?> = mapOf()) {
        // Ten products, two per type, ids 101 to 502.
        val tables = mutableMapOf<String, Any?>(
            "Products" to (1..5).flatMap { type -> (1..2).map { product(type, it) } },
            "ProductComments" to comments,
            "RecommendCategories" to listOf(mapOf("Id" to 1, "Name" to "热门推荐"), mapOf("Id" to 2, "Name" to "自驾精选")),
            "SearchTexts" to listOf(mapOf("Text" to "川藏线"), mapOf("Text" to "青海湖")),
            "HotKeywords" to listOf(mapOf("Id" to "H1", "Keyword" to "川藏线"), mapOf("Id" to "H2", "Keyword" to "青海湖"),
                mapOf("Id" to "H3", "Keyword" to "稻城亚丁"))
        )
        // A key in extra replaces the whole table rather than appending to it.
        tables.putAll(extra)
        StandinSession.seed(Gson().toJson(tables))
        val png = ByteArrayOutputStream()
        // An 8 by 8 RGB image encoded as PNG in memory. It is stored as thumb.png, the file named
        // by every product's WxMiniThumbData URL.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png)
        StandinServer.store().putFile("thumb.png", "image/png", png.toByteArray())
    }
}
