package com.garvaren.trip.community

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import org.junit.Assert.assertEquals
import standin.StandinServer

/** The laid-out row of a list, as a user sees it. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The texts of one view id down a list, after the list shows count rows. */
fun RecyclerView.texts(id: Int, count: Int): List<String> {
    StandinSession.waitUntil { assertEquals(count, adapter?.itemCount) }
    return (0 until count).map { row(it).findViewById<TextView>(id).text.toString() }
}

/** The rows of a stand-in table, as text maps. */
fun table(name: String): List<Map<String, Any?>> = StandinServer.store().table(name)

/** Two users, the author's published circle post and travel notes (with a two-day trip and a comment) and a draft. */
const val COMMUNITY_SEED = """{"Users":[{"Mobile":"13900001111","NickName":"卓玛"},{"Mobile":"13900002222","NickName":"格桑"}],
  "CommunityPosts":[
    {"PostId":"P1","UserMobile":"13900002222","Type":1,"Title":"纳木错的早晨","TypeName":"晒美景","AddTime":"2026-12-01 08:00",
     "ImageList":["files/p1.jpg"]},
    {"PostId":"P2","UserMobile":"13900002222","Type":2,"Title":"川藏线十日","AddTime":"2026-12-03 09:00","ImageList":["files/p2.jpg"],
     "TravelNotesContent":[{"Type":"text","Content":"第一天到康定"}],"StrategyContent":"八月出发最好",
     "Trip":[{"Date":"Day1","StartAreaName":"成都","EndAreaName":"康定","Attractions":["跑马山"]},
             {"Date":"Day2","StartAreaName":"康定","EndAreaName":"新都桥","Attractions":["折多山"]}]},
    {"PostId":"P3","UserMobile":"13900002222","Type":1,"Title":"羊湖草稿","AddTime":"2026-12-04 10:00","ImageList":["files/p3.jpg"],"Draft":1}],
  "CommunityComments":[{"Id":"C1","PostId":"P2","UserMobile":"13900001111","Content":"真美","AddTime":"2026-12-03 10:00"}]}"""

/** A picture on the device, as the gallery would offer it. */
fun pictureFile(name: String, width: Int = 300, height: Int = 300): java.io.File {
    val file = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, name)
    val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(android.graphics.Color.BLUE)
    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
    return file
}

/** The picker's answer for the pictures picked (cropped ones carry their crop). */
fun pickerResult(vararg files: java.io.File, cut: java.io.File? = null): android.content.Intent =
    com.luck.picture.lib.basic.PictureSelector.putIntentResult(ArrayList(files.map { file ->
        com.luck.picture.lib.entity.LocalMedia().apply {
            path = file.path
            realPath = file.path
            mimeType = "image/jpeg"
            cut?.let { cutPath = it.path; isCut = true }
        }
    }))

/** Types into the comment box that is open and sends it. */
fun sendInDialog(text: String) {
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as app.ui.CommentInputDialog
    dialog.findViewById<android.widget.EditText>(com.garvaren.trip.R.id.editCommentDialog).setText(text)
    dialog.findViewById<android.view.View>(com.garvaren.trip.R.id.tvSendCommentDialog).performClick()
}

const val PICKER = "com.luck.picture.lib.basic.PictureSelectorSupporterActivity"

/** The intent with which activity started the screen className for a result (plain starts are passed over). */
fun startedForResult(activity: android.app.Activity, className: String): android.content.Intent {
    while (true) {
        val next = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult
            ?: throw AssertionError("$className was not started for a result")
        if (next.intent.component?.className == className && next.requestCode >= 0) return next.intent
    }
}

/**
 * The picker takes a second tap within 600 ms (by the device clock, which stands still in a test) for a double
 * tap and drops it; the user's tap on it comes a while after any earlier one.
 */
fun aWhileLater() {
    com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime")
        .apply { isAccessible = true }.setLong(null, android.os.SystemClock.elapsedRealtime() - 1000)
}
