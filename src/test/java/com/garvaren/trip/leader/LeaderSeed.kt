/*
 * Provides fixed seed data and row lookups for the leader tests. The JSON holds three waiters: 11
 * and 12 of Type 1, 21 of Type 2. It also holds two comments and four calendar days, all for
 * waiter 11. The calendar dates are built from month when the object first loads, so every booked
 * day lies in the same future month. day formats each date, and the template interpolates it into
 * the JSON string. texts and dayCell read what the tests' RecyclerViews have laid out, and only
 * the rows currently attached as children count.
 */
package com.garvaren.trip.leader

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate

/** Leaders and photographers of two areas and levels, with works, tags, comments and a calendar, for the leader tests. */
object LeaderSeed {
    /** The first of the month after next: every calendar day the tests book lies in that one month. */
    val month: LocalDate = LocalDate.now().withDayOfMonth(1).plusMonths(2)

    /**
     * Builds the date with LocalDate.toString, which gives the ISO yyyy-MM-dd form that SaleDate
     * expects. A d beyond that month's length makes withDayOfMonth throw DateTimeException.
     */
    fun day(d: Int): String = month.withDayOfMonth(d).toString()

    /**
     * Waiter 11 is the only one with the full profile fields, comments and calendar entries; 12
     * and 21 carry only list fields. In the calendar, day 7 costs 600 where the others cost 500,
     * and day 8 has no entry, so a test can see both a price change and an unsold day. Comments c1
     * and c2 share the tag 专业, and c2 has a lower score.
     */
    val json = """{
      "Waiters": [
        {"Id": "11", "Type": 1, "UserName": "卓玛", "Level": "金牌领队", "LevelSort": 3, "LevelTextColor": "#FFFFFF",
         "LevelBackgroundColor": "#E0A030", "Score": "4.5", "ServiceNum": "120", "Price": "500", "Gender": "女", "Age": "30",
         "WorkYear": "6", "Introduce": "走遍西藏的领队", "SkillLabel": ["藏语", "急救"], "ServiceRoute": ["拉萨-林芝"],
         "PhotoWorks": ["http://127.0.0.1:9/p1.jpg"], "VideoWorks": ["http://127.0.0.1:9/v1.mp4"],
         "Areas": [{"CityCode": "540100", "CityName": "拉萨"}],
         "StartArea": [{"CityCode": "510100", "CityName": "成都"}, {"CityCode": "540100", "CityName": "拉萨"}],
         "EndArea": [{"CityCode": "540100", "CityName": "拉萨"}, {"CityCode": "540400", "CityName": "林芝"}],
         "DiffAreaNotice": "出发地与目的地不同时，另收返程费用"},
        {"Id": "12", "Type": 1, "UserName": "扎西", "Level": "银牌领队", "LevelSort": 2, "Score": "4.6", "ServiceNum": "30",
         "Price": "400", "Areas": [{"CityCode": "540400", "CityName": "林芝"}]},
        {"Id": "21", "Type": 2, "UserName": "次仁", "Level": "摄影师", "LevelSort": 1, "Score": "4.9", "ServiceNum": "80",
         "Price": "600", "Areas": [{"CityCode": "540100", "CityName": "拉萨"}]}
      ],
      "WaiterComments": [
        {"Id": "c1", "WaiterId": "11", "NickName": "小王", "Content": "讲解很专业", "Score": 5, "AddTime": "2026-10-02 10:00:00",
         "Tags": ["专业", "热情"], "ScoreItem": [{"Name": "服务", "Score": 5}]},
        {"Id": "c2", "WaiterId": "11", "NickName": "小李", "Content": "行程有点赶", "Score": 3, "AddTime": "2026-11-05 09:00:00",
         "Tags": ["专业"], "ScoreItem": [{"Name": "服务", "Score": 3}]}
      ],
      "WaiterCalendar": [
        {"WaiterId": "11", "SaleDate": "${day(5)}", "Price": 500},
        {"WaiterId": "11", "SaleDate": "${day(6)}", "Price": 500},
        {"WaiterId": "11", "SaleDate": "${day(7)}", "Price": 600},
        {"WaiterId": "11", "SaleDate": "${day(9)}", "Price": 500}
      ]
    }"""

    /**
     * Returns the text of the TextView with this id in each attached child, in child order. A
     * child that lacks the id yields null from findViewById, and reading its text then throws a
     * NullPointerException.
     */
    fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(id).text.toString()
    }

    /** The day cell of the leader calendar's only month. */
    fun dayCell(days: RecyclerView, d: Int): View {
        // Takes the outer list's first child as the month row and reads the day grid nested inside
        // it.
        val cells = days.getChildAt(0).findViewById<RecyclerView>(com.garvaren.trip.R.id.product_detail_item_date_price_1_rv)
        // Matches on the exact text, so d = 5 matches a cell showing "5" and nothing else. first
        // throws NoSuchElementException when no attached cell shows that number.
        return (0 until cells.childCount).map { cells.getChildAt(it) }.first {
            it.findViewById<TextView>(com.garvaren.trip.R.id.product_detail_item_date_tv).text.toString() == "$d"
        }
    }
}
