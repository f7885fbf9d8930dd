/*
 * Builds Intents that open this app's patient list, patient edit and record screens; none of the
 * methods start anything, so the caller launches the returned Intent. Each method uses the given
 * Context or falls back to AppConfig.context, forms the action as the package name plus a
 * START_ACTION suffix, adds its extras and pins the Intent to the same package.
 * patientMeasureSelect and patientSelectOnly are fixed-argument shortcuts to patientSelect.
 * patientSelectExchange and patientSelectGive share one action and differ by their exchangeType
 * extra.
 */
package com.evladex.health.config.patient

import android.content.Context
import android.content.Intent
import bean.ServiceInfoBean
import app.core.AppConfig

/**
 * Stateless, so its methods can be called from anywhere in any order.
 */
object PatientAction {

    /**
     * 跳转服务 - Action
     */
    fun patientMeasureSelect(context: Context?, openAction: String? = null): Intent {
        // Fixes noAdd to false and noLoginOut to true, sets a fixed title and bottom label, and
        // leaves service info null and isWeiyi false.
        return patientSelect(context, openAction, "请选择测量人", false, true, "添加测量人", null, false)
    }

    /**
     * 跳转服务 - Action
     */
    fun patientSelect(context: Context?, openAction: String? = null, title: String? = null, noAdd: Boolean? = false, noLoginOut: Boolean? = false, bottomTitle: String? = null, serviceInfoBean: ServiceInfoBean? = null, isWeiyi: Boolean? = false): Intent {
        val ctx = context ?: AppConfig.context
        // For package a.b the action is a.b.START_ACTION.PATIENT_LIST; the target screen must
        // declare exactly this action or the Intent resolves to nothing.
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_LIST")
        intent.putExtra("openAction", openAction)
        intent.putExtra("title", title)
        intent.putExtra("noAdd", noAdd)
        intent.putExtra("noLoginOut", noLoginOut)
        intent.putExtra("bottom_title", bottomTitle)
        intent.putExtra("is_weiyi", isWeiyi)
        intent.putExtra("serviceInfoBean", serviceInfoBean)
        // Restricts resolution to components of this app's own package, so a matching action
        // declared by another app is not chosen.
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun patientSelectQuick(context: Context?, openAction: String? = null, quickInId: ArrayList<String>?, type: Int, title: String? = null, noAdd: Boolean? = false, noLoginOut: Boolean? = false, bottomTitle: String? = null, serviceInfoBean: ServiceInfoBean? = null): Intent {
        val ctx = context ?: AppConfig.context
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_LIST")
        intent.putExtra("openAction", openAction)
        // Same action as patientSelect, with the quick-entry ids and type added on top of the
        // shared keys.
        intent.putExtra("quickInId", quickInId)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        intent.putExtra("noAdd", noAdd)
        intent.putExtra("noLoginOut", noLoginOut)
        intent.putExtra("bottom_title", bottomTitle)
        // Unlike patientSelect, no is_weiyi extra is set here, so the receiver finds that key
        // absent.
        intent.putExtra("serviceInfoBean", serviceInfoBean)
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun patientSelectOnly(context: Context?, title: String? = null): Intent {
        // Selection only: adding and logging out are both turned off, and no openAction is sent.
        return patientSelect(context, null, title, true, true, null, null, false)
    }

    /**
     * 跳转服务 - Action
     */
    fun patientActivitySelect(context: Context?): Intent {
        val ctx = context ?: AppConfig.context
        // Carries no extras; the target screen gets only the action.
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_ACTIVITY_LIST")
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun patientSelectExchange(context: Context?, cdKey: String, isRealName: Boolean, isBingPatient: Boolean): Intent {
        val ctx = context ?: AppConfig.context
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_LIST_GIVE")
        intent.putExtra("cdKey", cdKey)
        intent.putExtra("isRealName", isRealName)
        intent.putExtra("isBingPatient", isBingPatient)
        // exchangeType 1 marks the exchange path; patientSelectGive sends 0 to the same action, so
        // the receiver tells the two apart by this value.
        intent.putExtra("exchangeType", 1)
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun patientSelectGive(context: Context?, packageExtId: String?, packageId: String?, bingType: Int?, outBizId: String?, id: String?, cdKey: String?): Intent {
        val ctx = context ?: AppConfig.context
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_LIST_GIVE")
        intent.putExtra("packageExtId", packageExtId)
        intent.putExtra("packageId", packageId)
        // Only bingType 1 gives true; null or any other value, such as 2, gives false.
        intent.putExtra("isBingPatient", bingType == 1)
        intent.putExtra("exchangeType", 0)
        intent.putExtra("outBizId", outBizId)
        intent.putExtra("id", id)
        intent.putExtra("cdKey", cdKey)
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun patientSelectBingding(context: Context?, haveNotBindNum: Int, packageId: String?, bingType: Int?): Intent {
        val ctx = context ?: AppConfig.context
        // A separate binding action, though it reuses the isBingPatient and exchangeType keys of
        // the give screen.
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_LIST_BINGDING")
        intent.putExtra("haveNotBindNum", haveNotBindNum)
        intent.putExtra("packageId", packageId)
        intent.putExtra("isBingPatient", bingType == 1)
        intent.putExtra("exchangeType", 0)
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun patientAdd(context: Context?): Intent {
        val ctx = context ?: AppConfig.context
        // No patient data is passed, so the edit screen opens without an existing patient.
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_EDIT")
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun patientVerify(context: Context?): Intent {
        val ctx = context ?: AppConfig.context
        val intent = Intent(ctx.packageName + ".START_ACTION.PATIENT_EDIT_VERIFY")
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun recordClockDetail(context: Context?, patientId: String): Intent {
        val ctx = context ?: AppConfig.context
        var intent = Intent(ctx.packageName + ".START_ACTION.RECORD_CLOCK_DETAIL");
        intent.setPackage(ctx.packageName)
        // patientId is non-null here, so the detail screen always receives this extra.
        intent.putExtra("patientId", patientId)
        return intent
    }


    /**
     * 跳转服务 - Action
     */
    fun recordList(context: Context?): Intent {
        val ctx = context ?: AppConfig.context
        var intent = Intent(ctx.packageName + ".START_ACTION.RECORD_LIST");
        intent.setPackage(ctx.packageName)
        return intent
    }

    /**
     * 跳转服务 - Action
     */
    fun recordDetail(context: Context?, patientId: String, wedoctorPatientId: String, patientName: String, pageTab: Int, headPhoto: String): Intent {
        val ctx = context ?: AppConfig.context
        var intent = Intent(ctx.packageName + ".START_ACTION.RECORD_DETAIL");
        intent.setPackage(ctx.packageName)
        intent.putExtra("patientId", patientId)
        intent.putExtra("wedoctorPatientId", wedoctorPatientId)
        intent.putExtra("patientName", patientName)
        intent.putExtra("pageTab", pageTab)
        // headPhoto is stored under the key patientPhoto, so the receiving screen must read that
        // key rather than headPhoto.
        intent.putExtra("patientPhoto", headPhoto)
        return intent
    }


}
