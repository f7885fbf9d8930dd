/*
 * Checks the response converter that RetrofitFactory's shared Retrofit hands out for a
 * PersonalDataBean envelope. converter() asks Retrofit for it on each call, with the generic type
 * kept through a TypeToken subclass, and each test feeds it a JSON body and checks the result.
 */
package app.json

import app.http.RetrofitFactory
import com.evladex.framework.remote.response.EvladexResponse
import com.garvaren.trip.my.bean.PersonalDataBean
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's own Gson converter, as RetrofitFactory installs it, reading the backend's envelope. */
@RunWith(RobolectricTestRunner::class)
class AppJsonTest {
    private val json = "application/json".toMediaType()

    private fun converter() = RetrofitFactory.instance.getRetrofit().responseBodyConverter<EvladexResponse<PersonalDataBean>>(
        object : TypeToken<EvladexResponse<PersonalDataBean>>() {}.type, arrayOf())

    @Test
    fun fillsBeansFromPascalCaseKeysAndReadsNullStringsAsEmpty() {
        val response = converter().convert(
            """{"code":200,"message":"ok","data":{"NickName":"小明","Mobile":null,"Gender":1,"AdList":[{}]}}""".toResponseBody(json))!!
        assertTrue(response.isSuccess)
        assertEquals("小明", response.data!!.nickName)
        // A JSON null in a string field comes back as an empty string, not as null.
        assertEquals("", response.data!!.mobile)
        assertEquals(1, response.data!!.gender)
        assertEquals(1, response.data!!.adList!!.size)
    }

    @Test
    fun rejectsContentAfterTheEnvelope() {
        // Two JSON values in one body must make convert throw instead of returning the first
        // envelope.
        assertThrows(Exception::class.java) { converter().convert("""{"code":200} {"code":301}""".toResponseBody(json)) }
    }
}
