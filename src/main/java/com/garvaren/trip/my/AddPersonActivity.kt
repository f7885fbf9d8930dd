/*
 * Edits or creates a person record through a form: type 1 opens an empty add form, and any other
 * type fills the form from a passed PersonBean for editing. Certificate types come from a
 * dictionary that the view model loads on the first tap, and the user picks one from a bottom
 * list. When the picked entry's enName is IdCard, the birthday can be filled from the certificate
 * number. Saving checks the fields in order, copies them into person and calls followPerson or
 * reFollowPerson. When followSuccess emits, the screen returns RESULT_OK and finishes.
 */
package com.garvaren.trip.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.config.ActivityConfig
import app.core.AppConfig
import app.core.IdCardUtil
import app.core.ViewClicks
import app.format.DateUtils
import app.resource.ViewIds
import toast.ToastUtil
import app.ui.BottomListDialog
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.github.gzuliyujiang.wheelpicker.BirthdayPicker
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DicBean
import com.evladex.framework.view.HNavBar

class AddPersonActivity : ChatBaseActivity() {

    lateinit var vm: MyViewModel
    /**
     * Form state that save writes into; in edit mode it is the bean deserialized from the intent,
     * so its id and certType carry over unless the user changes them.
     */
    private var person: PersonBean = PersonBean()
    /**
     * 1 means add; any other value, including the -1 default when the extra is absent, is treated
     * as edit.
     */
    private var type: Int = -1
    /**
     * Holds the latest dictionary list; only entries with a non-null value appear in
     * certTypeNames, so a dialog position maps to this list after that same filter.
     */
    private var certTypes: ArrayList<DicBean>? = ArrayList()
    private var certTypeNames: ArrayList<String>? = ArrayList()
    private var tips: String? = null
    /**
     * Set from the bean in edit mode or from the picked entry; only the value IdCard turns on
     * birthday autofill from the certificate number.
     */
    private var certTypeEnName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_tourist
    }

    override fun initView() {
        AppConfig.inited = false
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        ActivityConfig.setStyle(1);
        vm = ViewModelProvider(this).get(MyViewModel::class.java)
        type = intent.getIntExtra("type", -1)
        tips = intent.getStringExtra("tips")
        // Edit mode: prefill every field from the passed bean, so saving without changes resubmits
        // the same values.
        if (type != 1) {
            findViewById<HNavBar>(ViewIds.navBar).setTitle("修改出行人")
            person = intent.getSerializableExtra("personBean") as PersonBean
            findViewById<TextView>(ViewIds.certTypeText).text = person.certTypeName
            findViewById<EditText>(ViewIds.nameInput).setText(person.name)
            findViewById<EditText>(ViewIds.certNoInput).setText(person.certNo)
            findViewById<TextView>(ViewIds.birthdayText).text = person.birthday
            findViewById<EditText>(ViewIds.mobileInput).setText(person.mobile)
            findViewById<EditText>(ViewIds.remarkInput).setText(person.remark)
            certTypeEnName = person.certTypeEnName
        }
        // Rebuilds the names each time the dictionary emits and opens the picker only when there
        // is at least one type, which completes the tap that triggered the load.
        vm.commentDic.observe(this) { bean ->
            certTypes = bean.certType
            certTypeNames?.clear()
            if (certTypes != null && certTypes!!.size > 0) {
                for (bean in certTypes!!) {
                    if (bean.value != null) {
                        certTypeNames?.add(bean.value!!)
                    }
                }
                showCertTypeDialog()
            }
        }
        // The tip banner keeps its layout-default visibility unless a non-blank tips extra was
        // passed.
        if (!tips.isNullOrBlank()) {
            findViewById<LinearLayout>(ViewIds.tipsLayout).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tipsText).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tipsText).text = tips
        }
    }

    override fun initData() {
        // When followSuccess emits, the launching intent is handed back unchanged with RESULT_OK
        // and the screen closes; the emitted value is not checked.
        vm.followSuccess
            .observe(this) { newInfo: Boolean? ->
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<LinearLayout>(ViewIds.certTypeLayout)).onClick { v: View? ->
            if (certTypeNames!!.size > 0) {
                showCertTypeDialog()
            } else {
                //加载字典
                vm.loadCommentDic("CertType", this, true)
            }
        }
        // Before opening the picker, tries to fill the birthday from an ID card number so the
        // picker starts on that date.
        ViewClicks.clicks(findViewById<TextView>(ViewIds.birthdayText)).onClick { v: View? ->
            //生日自动填值
            val id =
                findViewById<EditText>(ViewIds.certNoInput).text.toString()
            //根据证件
            try {
                if (certTypeEnName == "IdCard") {
                    val idNo = id
                    // A length above 13 keeps substring(6, 14) in range; those eight characters
                    // must form a valid yyyyMMdd date, for example 19900101 at positions 6 to 13.
                    if (idNo.length > 13 && IdCardUtil.isValidBirthday(
                            idNo.substring(6, 14)
                        )
                    ) {
                        val birthDate = idNo.substring(6, 14)
                        val milliSeconds =
                            DateUtils.parseTimeMillis(birthDate, "yyyyMMdd")
                        // Future dates are ignored; 19900101 becomes the text 1990-01-01, the same
                        // dash format that showBirthdayPicker splits.
                        if (milliSeconds < System.currentTimeMillis()) {
                            findViewById<TextView>(ViewIds.birthdayText)
                                .text = idNo.substring(6, 10) + "-" +
                                    idNo.substring(10, 12) + "-" +
                                    idNo.substring(12, 14)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // The picker opens whether or not autofill succeeded, because any exception from
            // parsing above is swallowed.
            showBirthdayPicker()
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.saveButton)).onClick { v: View? ->
            val cardType =
                findViewById<TextView>(ViewIds.certTypeText)
                    .text.toString().trim()
            // Fields are checked top to bottom, and the first empty one shows a toast and stops;
            // values that already passed are written to person, so a later failure leaves them
            // changed in memory. The certificate type is checked only by its displayed text,
            // because the key was set by the picker or came with the edited bean.
            if (cardType.isNullOrBlank()) {
                ToastUtil.show("请选择证件类型")
                return@onClick
            }
            val name =
                findViewById<EditText>(ViewIds.nameInput).text.toString().trim()
            if (name.isNullOrBlank()) {
                ToastUtil.show("请输入中文姓名")
                return@onClick
            }
            person.name = name
            val id =
                findViewById<EditText>(ViewIds.certNoInput).text.toString().trim()
            if (id.isNullOrBlank()) {
                ToastUtil.show("请输入证件号码")
                return@onClick
            }
            person.certNo = id
            val birthday =
                findViewById<TextView>(ViewIds.birthdayText)
                    .text.toString().trim()
            if (birthday.isNullOrBlank()) {
                ToastUtil.show("请选择出生日期")
                return@onClick
            }
            person.birthday = birthday
            val phone =
                findViewById<EditText>(ViewIds.mobileInput).text.toString().trim()
            if (phone.isNullOrBlank()) {
                ToastUtil.show("请输入手机号码")
                return@onClick
            }
            person.mobile = phone
            val remark =
                findViewById<EditText>(ViewIds.remarkInput).text.toString().trim()
            // A blank remark leaves person.remark untouched, so in edit mode the previous remark
            // is kept.
            if (!remark.isNullOrBlank()) {
                person.remark = remark
            }
            if (type == 1) {
                //添加
                vm.followPerson(person, this)
            } else {
                //修改
                person.fid = person.id
                // The edit request carries the record's own id in fid.
                vm.reFollowPerson(person, this)
            }
        }
        // Runs the same autofill as the birthday click when the certificate field loses focus, but
        // does not open the picker.
        findViewById<EditText>(ViewIds.certNoInput)
            .onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                //生日自动填值
                val id = findViewById<EditText>(ViewIds.certNoInput).text.toString()
                //根据证件
                if (!hasFocus && certTypeEnName == "IdCard") {
                    try {
                        val idNo = id
                        if (idNo.length > 13 && IdCardUtil.isValidBirthday(
                                idNo.substring(6, 14)
                            )
                        ) {
                            val birthDate = idNo.substring(6, 14)
                            val milliSeconds =
                                DateUtils.parseTimeMillis(birthDate, "yyyyMMdd")
                            if (milliSeconds < System.currentTimeMillis()) {
                                findViewById<TextView>(ViewIds.birthdayText)
                                    .text =
                                    idNo.substring(6, 10) + "-" +
                                            idNo.substring(10, 12) + "-" +
                                            idNo.substring(12, 14)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
    }

    /**
     * 显示证件类型选择列表
     */
    private fun showCertTypeDialog() {
        // Nothing is shown while the name list is null.
        val names = certTypeNames
        if (names != null) {
            BottomListDialog()
                .setItems(names)
                .setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                    override fun onItemPicked(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                        selectItem: String,
                        itemList: Array<String>
                    ) {
                        // The key and English name are looked up by list position among the
                        // certTypes entries that have a value.
                        // The display text comes from the picked item.
                        val picked = certTypes?.filter { it.value != null }?.getOrNull(position)
                        // position is matched against certTypes filtered to non-null values, the
                        // same filter that built certTypeNames, so the index points to the entry
                        // with that name; a missing entry sets key and enName to null.
                        person.certType = picked?.key
                        certTypeEnName = picked?.enName
                        person.certTypeName = selectItem
                        findViewById<TextView>(ViewIds.certTypeText).text =
                            selectItem
                    }
                })
                .show(supportFragmentManager, "bottomListDialog")
        }
    }

    /**
     * Opens a year-month-day wheel that starts on the birthday shown in the form, or on 1990-01-01
     * when that field is empty, and writes the picked date back as yyyy-MM-dd.
     */
    private fun showBirthdayPicker() {
        val picker = BirthdayPicker(this)
        picker.setBodyWidth(360)
        val layout = picker.wheelLayout
        layout.setDateLabel("年", "月", "日")
        layout.setSelectedTextColor(resources.getColor(R.color.framework_view_color_text_black_13))
        layout.setTextColor(resources.getColor(R.color.framework_view_color_text_grey13))
        layout.setVisibleItemCount(3)
        picker.setDefaultValue(1990, 1, 1)
        val date: CharSequence? =
            findViewById<TextView>(ViewIds.birthdayText).text
        if (!date.isNullOrBlank()) {
            val datePart =
                findViewById<TextView>(ViewIds.birthdayText)
                    .text.split("-")
            // Text that does not split into three integer parts falls back to the 1990-01-01
            // default.
            try {
                picker.setDefaultValue(
                    datePart[0].toInt(),
                    datePart[1].toInt(),
                    datePart[2].toInt()
                )
            } catch (ignored: Exception) {
            }
        }
        // Month and day are zero-padded, so 2001, 3, 7 becomes 2001-03-07, which parses back
        // through the split above.
        picker.setOnDatePickedListener { year: Int, month: Int, day: Int ->
            var monthText = month.toString()
            if (month < 10) {
                monthText = "0$month"
            }
            var dayText = day.toString()
            if (day < 10) {
                dayText = "0$day"
            }
            val text = "$year-$monthText-$dayText"
            findViewById<TextView>(ViewIds.birthdayText).text = text
        }
        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }

    companion object {
        /**
         * The type defaults to 1, add mode; pass a PersonBean with any other type to edit.
         * initView reads these three extras back.
         */
        fun createIntent(
            type: Int? = 1,
            personBean: PersonBean? = null,
            tips: String?,
            context: Context
        ): Intent {
            val intent = Intent(context, AddPersonActivity::class.java)
            intent.putExtra("personBean", personBean)
            intent.putExtra("type", type)
            intent.putExtra("tips", tips)
            return intent
        }
    }
}
