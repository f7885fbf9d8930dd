package com.garvaren.trip.my

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonListActivityTest {
    /**
     * The session must start before seeding and logging in, and the dictionary must be seeded
     * before any screen asks for it.
     */
    private fun openList(): PersonListActivity {
        StandinSession.start()
        StandinSession.seed("""{"Dics":[{"DicCode":"CertType","Key":"1","Value":"身份证","EnName":"IdCard"},
            {"DicCode":"CertType","Key":"2","Value":"护照","EnName":"Passport"}]}""")
        StandinSession.login("13900002222")
        // Main opens on tab 4, whose views carry the main_my ids. The click starts the list, and
        // follow returns that started activity typed by the declared return type.
        StandinSession.openMain(4).findViewById<View>(R.id.my_person_list).performClick()
        return StandinSession.follow()
    }

    /** Picks the first certificate type (身份证) from the dictionary the screen loads. */
    private fun pickIdCard(add: AddPersonActivity) {
        add.findViewById<View>(R.id.certTypeLayout).performClick()
        // A var is used because the lambda reassigns it on every retry until the dialog fragment
        // has been added.
        var dialog: DialogFragment? = null
        StandinSession.waitUntil { dialog = add.supportFragmentManager.findFragmentByTag("bottomListDialog") as DialogFragment?; assertTrue(dialog != null) }
        val items = dialog!!.dialog!!.findViewById<ListView>(R.id.lstShow)
        // performItemClick needs a row view. One is built from the adapter for position 0, which
        // is the first certificate type seeded.
        items.performItemClick(items.adapter.getView(0, null, items), 0, 0)
    }

    private fun rows(list: PersonListActivity) = list.findViewById<RecyclerView>(R.id.personRecyclerView)

    @Test
    fun myTabAddsEditsAndDeletesATraveller() {
        val list = openList()
        // A fresh user has no travellers, so the empty view shows.
        StandinSession.waitUntil { assertEquals(View.VISIBLE, list.findViewById<View>(R.id.personEmpty).visibility) }

        list.findViewById<View>(R.id.personAdd).performClick()
        val add = StandinSession.follow<AddPersonActivity>()
        pickIdCard(add)
        add.findViewById<EditText>(R.id.nameInput).setText("张三")
        add.findViewById<EditText>(R.id.certNoInput).setText("110101199003071233")
        add.findViewById<View>(R.id.birthdayText).performClick() // filled from the ID number
        assertEquals("1990-03-07", add.findViewById<TextView>(R.id.birthdayText).text.toString())
        add.findViewById<EditText>(R.id.mobileInput).setText("13900003333")
        add.findViewById<View>(R.id.saveButton).performClick()
        // The save is a server request, so the test waits for the screen to finish before handing
        // its result back.
        StandinSession.waitUntil { assertTrue(add.isFinishing) }
        StandinSession.returnResult(list, add)
        StandinSession.waitUntil { assertEquals(1, rows(list).childCount) }
        val row = rows(list).getChildAt(0)
        assertEquals("张三", row.findViewById<TextView>(R.id.person_list_item_name).text.toString())
        // The card line joins the certificate type's display name and the number with one space.
        assertEquals("身份证 110101199003071233", row.findViewById<TextView>(R.id.person_list_item_cardno).text.toString())

        // The update button reopens the add screen with the traveller's fields filled in, so only
        // the name is changed.
        row.findViewById<View>(R.id.person_list_item_update).performClick()
        val edit = StandinSession.follow<AddPersonActivity>()
        edit.findViewById<EditText>(R.id.nameInput).setText("张三丰")
        edit.findViewById<View>(R.id.saveButton).performClick()
        StandinSession.waitUntil { assertTrue(edit.isFinishing) }
        StandinSession.returnResult(list, edit)
        StandinSession.waitUntil {
            assertEquals("张三丰", rows(list).getChildAt(0).findViewById<TextView>(R.id.person_list_item_name).text.toString())
        }

        rows(list).getChildAt(0).performLongClick()
        // The long press only opens a confirm dialog. The delete happens on its positive button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        StandinSession.waitUntil { assertEquals(0, rows(list).childCount) }
        // An empty FamilyMembers table shows that the delete reached the server and did not just
        // clear the list.
        assertEquals(0, standin.StandinServer.store().table("FamilyMembers").size)
    }

    @Test
    fun anEmptyNameOrABadIdNumberIsRefused() {
        val list = openList()
        list.findViewById<View>(R.id.personAdd).performClick()
        val add = StandinSession.follow<AddPersonActivity>()
        pickIdCard(add)
        // With only the type picked, the empty name is what is refused first.
        add.findViewById<View>(R.id.saveButton).performClick()
        assertEquals("请输入中文姓名", ShadowToast.getTextOfLatestToast())

        add.findViewById<EditText>(R.id.nameInput).setText("李四")
        // This number differs only in its last digit from the one accepted in the other test.
        add.findViewById<EditText>(R.id.certNoInput).setText("110101199003071234")
        // The birthday is set directly, so the only thing refused is the ID number.
        add.findViewById<TextView>(R.id.birthdayText).text = "1990-03-07"
        add.findViewById<EditText>(R.id.mobileInput).setText("13900004444")
        add.findViewById<View>(R.id.saveButton).performClick()
        StandinSession.waitUntil { assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast()) }
        // A refused save leaves the screen open, and the server table stays empty.
        assertEquals(false, add.isFinishing)
        assertEquals(0, standin.StandinServer.store().table("FamilyMembers").size)
    }
}
