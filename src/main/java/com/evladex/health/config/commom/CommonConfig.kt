/*
 * Holds app-wide constants plus mutable process-wide state; the API URL config is read lazily from
 * KeyValueStore under the key "apiUrlAndroidBeanBean" on first access and then kept in memory,
 * while the setter only replaces the in-memory copy and writes nothing back to the store.
 */
package com.evladex.health.config.commom

import app.core.KeyValueStore

object CommonConfig {
    const val PAGE_SIZE = 50
    const val WX_PAY_TYPE_VIP = "service_vip"
    const val WX_PAY_TYPE_ORDER = "order"
    lateinit var wxPayType: String
    var wxPayTypeS = false
    const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    const val QQ_APP_ID_PRO = "com.tencent.login.fileprovider"
    private var apiUrlAndroidBeanBean: ApiUrlAndroidBeanBean? = null
    fun getApiUrlConfig() = apiUrlConfig
    /**
     * The getter is renamed on the JVM so it does not clash with the getApiUrlConfig function
     * above.
     */
    @get:JvmName("apiUrlConfigValue")
    var apiUrlConfig: ApiUrlAndroidBeanBean?
        get() {
            // If the store returns null, the field stays null and the lookup repeats on every
            // read.
            if (apiUrlAndroidBeanBean == null) {
                apiUrlAndroidBeanBean =
                    KeyValueStore.getParcelable("apiUrlAndroidBeanBean", ApiUrlAndroidBeanBean::class.java)
            }
            return apiUrlAndroidBeanBean
        }
        set(list) {
            apiUrlAndroidBeanBean = list
        }
    const val UM_KEY = "YOUR_UMENG_APP_KEY"//youmeng Key
    const val ZHICHI_KEY = "YOUR_ZHICHI_APP_KEY"//智齿Key
    const val UM_CHANNEL = "GUDA"
    /**
     * Reading orderNo or wxPayType before assigning it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderNo: String
    const val IM_SDK_APP_ID = 0
}
