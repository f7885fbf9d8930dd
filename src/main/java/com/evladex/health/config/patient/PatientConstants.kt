/*
 * Shared keys and codes for patient-related screens: intent action suffixes, tab positions,
 * identity-card type codes and bundle extra keys. A value is only found when the sender and the
 * receiver use the same constant.
 */
package com.evladex.health.config.patient

object PatientConstants {

    /**
     * Each action value begins with a dot and carries no package name of its own, unlike the
     * screen-saver action, which adds the package name itself.
     */
    const val ACTION_RECORD_LIST = ".START_ACTION.RECORD_LIST"
    const val ACTION_RECORD_DETAIL = ".START_ACTION.RECORD_DETAIL"
    const val ACTION_RECORD_CLOCK_DETAIL = ".START_ACTION.RECORD_CLOCK_DETAIL"
    /**
     * The string ends in PATIENT_LIST, not SELECT_PATIENT; only the string value is matched, never
     * the constant name.
     */
    const val ACTION_SELECT_PATIENT = ".START_ACTION.PATIENT_LIST"
    const val ACTION_SELECT_ACTIVITY_PATIENT = ".START_ACTION.PATIENT_ACTIVITY_LIST"
    const val ACTION_SELECT_PATIENT_BINGDING = ".START_ACTION.PATIENT_LIST_BINGDING"
    const val ACTION_SELECT_PATIENT_GIVE = ".START_ACTION.PATIENT_LIST_GIVE"
    const val ACTION_EDIT_PATIENT = ".START_ACTION.PATIENT_EDIT"
    const val ACTION_EDIT_PATIENT_VERIFY = ".START_ACTION.PATIENT_EDIT_VERIFY"


    /**
     * Tab positions are consecutive and zero-based, running from 0 to 2.
     */
    const val PAGE_TAB_RECORD_DETAIL = 0
    const val PAGE_TAB_CASES_LIST = 1
    const val PAGE_TAB_HEALTH_DATA = 2

    /**
     * Card type codes start at 1, so 0 is not one of these types.
     */
    const val TYPE_CARD_ID = 1
    const val TYPE_CARD_PASSPORT = 2
    const val TYPE_CARD_HOMETOWN = 3
    const val TYPE_CARD_UNDERAGE = 4

    const val EXCEPTION_KEY_AGE = "patientAge"

    // 跳转 bundle key
    const val KEY_TYPE = "type"
    const val KEY_ID = "id"
    const val KEY_TITLE = "title"
    /**
     * The stored key is spelled "exchangeType" even though the constant name differs; changing the
     * string breaks readers that use the literal.
     */
    const val KEY_EXANGE_TYPE = "exchangeType"
    const val KEY_PATIENT = "patient"
    const val KEY_PATIENT_ID = "patientId"
    const val KEY_PATIENT_NAME = "patientName"
    const val KEY_PATIENT_PHOTO = "patientPhoto"
    const val KEY_PATIENT_SEX_STR = "patientSexStr"
    const val KEY_PATIENT_SEX_CODE = "patientSexCode"
    const val KEY_PATIENT_CARDID_TYPE = "patientCardIdType"
    /**
     * Encrypted and plain card-id and mobile values have separate keys, so both can travel in one
     * bundle.
     */
    const val KEY_PATIENT_CARDID_ENCRYPTED = "patientCardIdEncrypted"
    const val KEY_PATIENT_CARDID = "patientCardId"
    const val KEY_PATIENT_BIRTHDAY = "patientBirthday"
    const val KEY_PATIENT_MOBILE_ENCRYPTED = "patientMobileEncrypted"
    const val KEY_PATIENT_MOBILE = "patientMobile"
    /**
     * The string value "isBingPatient" is the real bundle key, whatever the constant is called.
     */
    const val KEY_IS_BIND_PATIENT = "isBingPatient"
    const val KEY_HAVE_NOT_BING_NUM = "haveNotBindNum"
    const val KEY_QUICK_IN_ID = "quickInId"
    const val KEY_WEDOCTOR_PATIENT_ID = "wedoctorPatientId"
    const val KEY_IS_WEIYI = "is_weiyi"
    const val KEY_PACKAGE_ID = "packageId"
    const val KEY_PACKAGE_EXT_ID = "packageExtId"

    const val KEY_CDKEY = "cdKey" // CDkey
    const val KEY_NO_LOGIN_OUT = "noLoginOut" // 不要注销
    const val KEY_NO_ADD = "noAdd"  // 不要新增
    const val KEY_PAGE_TAB = "pageTab" // 当进入列表页面时需要默认选择哪个
    const val KEY_BOTTOM_TITLE = "bottom_title" // 底部标题是什么
    const val KEY_OPEN_ACTION = "openAction"
    const val KEY_ISREALNAME = "isRealName"
    const val OUT_BIZ_ID = "outBizId"

    const val KEY_SPEC_CLINIC_BEAN = "specClinicBean"

    const val KEY_REAL_NAME_STATUS = "realNameStatus"// 实名认证 状态


}
