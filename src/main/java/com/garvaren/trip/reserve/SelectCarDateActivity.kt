/*
 * Lets the user review and change the pick-up and return addresses and the rental period for a car
 * rental, then opens a web page with those choices. createIntent writes the extras, and initView
 * reads them back under the same keys, fills the views and sets the offsite switch. setListener
 * wires clicks that open an address picker (request 1) or a date picker (request 2).
 * onActivityResult writes the picked values back into the fields. The confirm click packs the
 * current fields into a CarIndexBean for WebFullActivity.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.resource.ViewIds
import com.garvaren.trip.R
import com.garvaren.trip.car.CarDateActivity
import com.garvaren.trip.car.SelectAddressActivity
import com.garvaren.trip.car.bean.CarIndexBean
import com.garvaren.trip.order.WebFullActivity
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.CarTimeBean
import com.evladex.health.config.commom.CommonConfig

class SelectCarDateActivity : ChatBaseActivity() {
    private var rentalDay: String? = null
    private var offsiteText: String? = null
    private var chargeText: String? = null
    private var chargeStartHour: String? = null
    private var chargeEndHour: String? = null
    /**
     * A value of 0 starts the offsite switch off with the return rows hidden, and any other value
     * starts it on. The switch, not this field, is read at confirm time.
     */
    var offsiteReturnCar = 0

    var pickUpAddress = AddressBean()
    var returnAddress = AddressBean()
    var startTime = CarTimeBean()
    var endTime = CarTimeBean()
    /**
     * The empty default is always replaced in initView, and getStringExtra gives null when the
     * extra is absent.
     */
    private var productId: String? = ""
    /**
     * Tells which address the shared request code 1 is for: 1 for pick-up, 2 for return. It is set
     * just before the picker opens and read when its result arrives.
     */
    private var pickerMode = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_select_car_date
    }

    override fun initView() {
        // These casts are to non-null types, so a missing or wrongly typed extra throws here and
        // the screen fails to start.
        pickUpAddress = intent.getSerializableExtra("PickUp") as AddressBean
        returnAddress = intent.getSerializableExtra("ReturnCar") as AddressBean
        startTime = intent.getSerializableExtra("StartTime") as CarTimeBean
        endTime = intent.getSerializableExtra("EndTime") as CarTimeBean
        productId = intent.getStringExtra("pId")
        rentalDay = intent.getStringExtra("CarRentalDay")
        offsiteText = intent.getStringExtra("OffsiteText")
        chargeText = intent.getStringExtra("ChargeText")
        chargeStartHour = intent.getStringExtra("ChargeStartHour")
        chargeEndHour = intent.getStringExtra("ChargeEndHour")
        offsiteReturnCar = intent.getIntExtra("OffsiteReturnCar", 0)

        // The address rows first show the area, while a picked result later shows the bean's name
        // instead.
        findViewById<TextView>(ViewIds.tvPickUpCity).text = pickUpAddress.shortCityName
        findViewById<TextView>(ViewIds.tvPickUpAddress).text = pickUpAddress.area
        findViewById<TextView>(ViewIds.tvReturnCity).text = returnAddress.shortCityName
        findViewById<TextView>(ViewIds.tvReturnAddress).text = returnAddress.area
        findViewById<TextView>(ViewIds.tvOffsiteText).text = offsiteText

        if (offsiteReturnCar == 0) {
            findViewById<Switch>(ViewIds.switchOffsite).isChecked = false
            findViewById<Group>(ViewIds.groupReturnCar).visibility = View.GONE
        } else {
            findViewById<Switch>(ViewIds.switchOffsite).isChecked = true
            findViewById<Group>(ViewIds.groupReturnCar).visibility = View.VISIBLE
        }
        // The time and charge fields must already be read from the intent, because
        // refreshDateViews formats and compares them.
        refreshDateViews()
    }

    override fun initData() {

    }

    /**
     * 点击事件
     */
    override fun setListener() {
        ViewClicks.of(findViewById<ImageView>(ViewIds.ivBack)).onClick {
            finish()
        }
        ViewClicks.of(findViewById<TextView>(ViewIds.tvPickUpAddress)).onClick {
            pickerMode = 1
            // Both address rows use request code 1, so pickerMode is the only thing that routes
            // the result to the right field.
            val intent = SelectAddressActivity.createIntent(this, pickUpAddress, false)
            startActivityForResult(intent, 1)
        }
        ViewClicks.of(findViewById<TextView>(ViewIds.tvReturnAddress)).onClick {
            pickerMode = 2
            val intent = SelectAddressActivity.createIntent(this, returnAddress, false)
            startActivityForResult(intent, 1)
        }
        ViewClicks.of(findViewById<ConstraintLayout>(ViewIds.layoutSelectDate)).onClick {
            // The current start and end times are passed so the date screen opens on them. Its
            // result returns under request code 2.
            val intent: Intent = CarDateActivity.createIntent(this, 2, startTime, endTime, 6)
            startActivityForResult(intent, 2)
        }
        ViewClicks.of(findViewById<TextView>(ViewIds.tvConfirm)).onClick {

            val bean = CarIndexBean()
            bean.pickUp = pickUpAddress
            bean.returnCar = returnAddress
            bean.startTime = startTime
            bean.endTime = endTime
            // This reads the switch as the user left it, which may differ from the starting
            // offsiteReturnCar value.
            bean.offsiteCar = findViewById<Switch>(ViewIds.switchOffsite).isChecked
            // On a null String?, orEmpty() gives an empty string. The
            // same applies to the next four fields.
            bean.carRentalDay = rentalDay.orEmpty()
            bean.offsiteText = offsiteText.orEmpty()
            bean.chargeText = chargeText.orEmpty()
            bean.chargeStartHour = chargeStartHour.orEmpty()
            bean.chargeEndHour = chargeEndHour.orEmpty()
            bean.carRrental = false
            bean.productId = productId

            // A checked box sends type 2 and an unchecked box sends 0.
            if (findViewById<CheckBox>(ViewIds.cbPickUpCarType).isChecked){
                bean.pickUpCarType =  2
            }else{
                bean.pickUpCarType =  0
            }

            // The safe-call chain gives null if any link is missing, and that null url is passed
            // on as it is.
            val url = CommonConfig.apiUrlConfig?.config?.weburl?.rent_car_list_url
            startActivity(
                WebFullActivity.createCarIntent(
                    this, url, bean
                )
            )
        }

        // Turning the switch on shows the return group and relabels the pick-up rows as pick-up
        // only. Turning it off hides the group and relabels the pick-up rows to cover both pick-up
        // and return.
        findViewById<Switch>(ViewIds.switchOffsite)
            .setOnCheckedChangeListener(OnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
                if (b){
                    findViewById<Group>(ViewIds.groupReturnCar).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvPickUpCityLabel).text = "取车城市"
                    findViewById<TextView>(ViewIds.tvPickUpAddressLabel).text = "取车地点"
                    findViewById<TextView>(ViewIds.tvPickUpCity).text.toString() == findViewById<TextView>(ViewIds.tvReturnCity).text.toString()

                }else{
                    findViewById<Group>(ViewIds.groupReturnCar).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tvPickUpCityLabel).text = "取还车城市"
                    findViewById<TextView>(ViewIds.tvPickUpAddressLabel).text = "取还车地点"
                }
            })


    }

    /**
     * 刷新日期
     */
    private fun refreshDateViews() {
        // The date row shows the date, and the time row shows the week and time separated by a
        // space.
        findViewById<TextView>(ViewIds.tvStartDate).text = startTime.date
        findViewById<TextView>(ViewIds.tvStartTime).text = startTime.week + " " + startTime.time
        findViewById<TextView>(ViewIds.tvEndDate).text = endTime.date
        findViewById<TextView>(ViewIds.tvEndTime).text = endTime.week + " " + endTime.time
        findViewById<TextView>(ViewIds.tvRentalDay).text = rentalDay
        findViewById<TextView>(ViewIds.tvChargeText).text = chargeText
        try {
            // The times are compared as plain strings, character by character. The charge text is
            // hidden only when all four comparisons hold. For example, a start time of 07:00 with
            // hours 08:00 and 20:00 passes the first test, since 07:00 is less than 08:00, but
            // fails the second, since 07:00 is not greater than 20:00. So the text stays visible.
            // toString() turns a null hour into the text null.
            if (startTime.time!!.compareTo(chargeStartHour.toString()) < 0
                && startTime.time!!.compareTo(chargeEndHour.toString()) > 0
                && endTime.time!!.compareTo(chargeStartHour.toString()) < 0
                && endTime.time!!.compareTo(chargeEndHour.toString()) > 0
            ) findViewById<TextView>(ViewIds.tvChargeText).visibility =
                View.GONE else findViewById<TextView>(ViewIds.tvChargeText).visibility =
                View.VISIBLE
        } catch (e: Exception) {
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and every field keeps its value.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // If data is null or has no "data" extra, this non-null cast throws.
                    val bean = data?.getSerializableExtra("data") as AddressBean
                    if (pickerMode == 1) {
                        pickUpAddress = bean
                        findViewById<TextView>(ViewIds.tvPickUpAddress).text = bean.name
                    } else {
                        returnAddress = bean
                        findViewById<TextView>(ViewIds.tvReturnAddress).text = bean.name
                    }
                }
                2 -> {
                    startTime = data?.getSerializableExtra("StartTime") as CarTimeBean
                    endTime = data?.getSerializableExtra("EndTime") as CarTimeBean
                    // When the "diff" extra is absent, toString() on the null result stores the
                    // text null, and refreshDateViews then shows it.
                    rentalDay = data?.getStringExtra("diff").toString()
                    refreshDateViews()
                }
            }
        }
    }


    companion object {

        /**
         * The extra keys here must match the ones initView reads. The nullable strings are stored
         * as they are and come back as null in initView.
         */
        fun createIntent(
            context: Context,
            pId: String ,
            pickUp: AddressBean,
            returnCar: AddressBean,
            startTime: CarTimeBean,
            endTime: CarTimeBean,
            carRentalDay: String?,
            offsiteText: String?,
            chargeText: String?,
            chargeStartHour: String?,
            chargeEndHour: String?,
            offsiteReturnCar: Int,
        ): Intent {
            val i = Intent(context, SelectCarDateActivity::class.java)
            i.putExtra("pId", pId)
            i.putExtra("PickUp", pickUp)
            i.putExtra("ReturnCar", returnCar)
            i.putExtra("StartTime", startTime)
            i.putExtra("EndTime", endTime)
            i.putExtra("CarRentalDay", carRentalDay)
            i.putExtra("OffsiteText", offsiteText)
            i.putExtra("ChargeText", chargeText)
            i.putExtra("ChargeStartHour", chargeStartHour)
            i.putExtra("ChargeEndHour", chargeEndHour)
            i.putExtra("OffsiteReturnCar" , offsiteReturnCar)
            return i
        }
    }
}
