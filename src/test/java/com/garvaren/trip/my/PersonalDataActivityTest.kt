package com.garvaren.trip.my

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import app.ui.BottomListDialog
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandinServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PersonalDataActivityTest {
    private val mobile = "13900004444"
    /**
     * Reads the user from the server store on every call, so each assertion sees the latest saved
     * fields. The !! fails the test if the user is gone.
     */
    private fun user() = StandinServer.store().userByMobile(mobile)!!

    /** The picker drops a tap within 600 ms of its last one (a static that outlives each test's reset clock): the user took their time. */
    private fun pickerReady() = com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime")
        .apply { isAccessible = true }.setLong(null, android.os.SystemClock.elapsedRealtime() - 1000)

    /**
     * Waits until the bottom list dialog fragment exists, then clicks the row at position. A fresh
     * adapter view is passed because performItemClick needs one.
     */
    private fun pick(screen: PersonalDataActivity, position: Int) {
        StandinSession.waitUntil { assertTrue(screen.supportFragmentManager.findFragmentByTag("bottomListDialog") != null) }
        val dialog = screen.supportFragmentManager.findFragmentByTag("bottomListDialog") as BottomListDialog
        dialog.lstShow.performItemClick(dialog.lstShow.adapter.getView(position, null, dialog.lstShow), position, 0)
    }

    @Test
    fun editsNameSignatureLikesGenderAndAvatarWhichTheServerAndTheMyTabShow() {
        StandinSession.start()
        StandinSession.seed("""{"Users":[{"Mobile":"$mobile","NickName":"旧名"}],
            "LikeCategories":[{"Id":"1","Name":"徒步"},{"Id":"2","Name":"摄影"}],
            "Dics":[{"DicCode":"Gender","Key":"1","Value":"男"},{"DicCode":"Gender","Key":"2","Value":"女"}]}""")
        StandinSession.login(mobile)
        // Main is built here instead of through openMain so the controller is kept for the pause
        // and resume at the end.
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.newIntent(RuntimeEnvironment.getApplication(), 4)).setup()
        val main = controller.get()
        StandinSession.waitUntil { assertEquals("旧名", main.findViewById<TextView>(R.id.main_my_name).text.toString()) }
        main.findViewById<View>(R.id.main_my_head).performClick()
        val screen = StandinSession.follow<PersonalDataActivity>()
        StandinSession.waitUntil { assertEquals("旧名", screen.findViewById<TextView>(R.id.personal_data_nickname).text.toString()) }
        // Lets the screen's startup requests finish before the edits begin.
        StandinSession.waitForRequests()

        screen.findViewById<View>(R.id.personal_data_nickname_layout).performClick()
        val name = StandinSession.follow<ChangeNameActivity>()
        name.findViewById<EditText>(R.id.nickNameInput).setText("")
        // An empty nickname disables the confirm button.
        assertTrue(!name.findViewById<View>(R.id.confirmButton).isEnabled)
        name.findViewById<EditText>(R.id.nickNameInput).setText("新名")
        name.findViewById<View>(R.id.confirmButton).performClick()
        StandinSession.waitUntil { assertTrue(name.isFinishing) }
        StandinSession.returnResult(screen, name)
        // This is checked without waiting, so the name is already on the server once the change
        // screen has finished.
        assertEquals("新名", user().nickName)
        assertEquals("新名", screen.findViewById<TextView>(R.id.personal_data_nickname).text.toString())

        screen.findViewById<View>(R.id.personal_data_status_layout).performClick()
        val status = StandinSession.follow<PersonalSignatureActivity>()
        status.findViewById<EditText>(R.id.et_content).setText("在路上")
        status.findViewById<View>(R.id.tv_save).performClick()
        StandinSession.waitUntil { assertTrue(status.isFinishing) }
        StandinSession.returnResult(screen, status)
        assertEquals("在路上", user().personalStatus)

        screen.findViewById<View>(R.id.personal_data_like_layout).performClick()
        val like = StandinSession.follow<PersonalLikeActivity>()
        val categories = like.findViewById<RecyclerView>(R.id.rv_category)
        StandinSession.waitUntil { assertEquals(2, categories.childCount) }
        // The second category is 摄影 with Id "2", so the saved likes become the list with just "2".
        categories.getChildAt(1).performClick()
        like.findViewById<View>(R.id.btn_submit).performClick()
        StandinSession.waitUntil { assertTrue(like.isFinishing) }
        StandinSession.returnResult(screen, like)
        assertEquals(listOf("2"), user().personalLike)
        StandinSession.waitUntil { assertEquals("摄影", screen.findViewById<TextView>(R.id.personal_data_like_first).text.toString()) }

        screen.findViewById<View>(R.id.personal_data_gender_layout).performClick()
        // Position 1 is the second gender row, 女, whose dictionary key is 2.
        pick(screen, 1)
        StandinSession.waitUntil { assertEquals(2, user().gender) }

        // Both permissions are granted up front, so the photo option opens the picker without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.findViewById<View>(R.id.personal_data_photo_layout).performClick()
        // This runs after the click that opens the dialog and before the option tap that reaches
        // the picker.
        pickerReady()
        // The second photo option starts the picker for a result, which is read back on the next
        // line.
        pick(screen, 1)
        val gallery = shadowOf(screen).nextStartedActivityForResult
        val cropped = File.createTempFile("crop", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Every path, including cutPath, points at the same temp file, so whichever one the screen
        // uploads carries the same four bytes.
        val media = LocalMedia().apply { path = cropped.path; realPath = cropped.path; cutPath = cropped.path; mimeType = "image/jpeg"; width = 1; height = 1 }
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        StandinSession.waitUntil { assertTrue(user().photo?.startsWith(StandinSession.base + "files/") == true) }
        // The stored file is looked up by the part after "/files/", and its bytes must match the
        // temp file.
        assertEquals(listOf<Byte>(1, 2, 3, 4), StandinServer.store().file(user().photo!!.substringAfter("/files/"))!!.data().toList())

        // Pausing and resuming main makes the My tab reload, and it then shows the new name from
        // the server.
        controller.pause().resume()
        StandinSession.waitUntil { assertEquals("新名", main.findViewById<TextView>(R.id.main_my_name).text.toString()) }
    }
}
