/*
 * Turns a Retrofit request object into a JSON body, optionally rebuilding it as a flat map in
 * which fields marked @Encrypt pass through AesEncryptor. convert asks shouldEncrypt whether the
 * object's class has an Encrypt annotation with value true, and Maps never take that path. Each
 * encrypting call makes a fresh 16-character random string, sends it under evladexRandomStr and
 * passes it to every encrypt call.
 */
package app.json

import app.annotation.Encrypt
import app.util.AesEncryptor
import app.util.RandomStringGenerator
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Field
import java.nio.charset.Charset
import java.util.HashMap

class GsonRequestBodyConverter<T : Any>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {
    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        if (value !is Map<*, *> && shouldEncrypt(value)) {
            val valueNew: MutableMap<String, Any?> = HashMap()
            val randomStr: String = RandomStringGenerator.generateRandomString(16)
            valueNew["evladexRandomStr"] = randomStr
            try {
                // Only the class's own declared fields are read, not inherited ones; each is made
                // accessible so private backing fields can be read, and null values are left out
                // of the map.
                val fields: Array<Field> = value.javaClass.declaredFields
                for (field in fields) {
                    val encryptAnnotation: Encrypt? = field.getAnnotation(Encrypt::class.java)
                    field.isAccessible = true
                    if (encryptAnnotation != null) {
                        // 只对字符串或者基本类型加密
                        val fieldType: Class<*> = field.type
                        // A non-null Kotlin Int compiles to primitive int and is encrypted from
                        // its toString form, while a nullable Int? is boxed, fails this check and
                        // throws.
                        if (fieldType.isPrimitive || fieldType.name == "java.lang.String") {
                            val fieldValue: Any? = field[value]
                            if (fieldValue != null) {
                                valueNew[field.name] =
                                    AesEncryptor.encrypt(fieldValue.toString(), randomStr)
                            }
                        } else {
                            throw RuntimeException("@Encrypt not for bean")
                        }
                    } else {
                        val fieldValue: Any? = field[value]
                        if (fieldValue != null) {
                            valueNew[field.name] = fieldValue
                        }
                    }
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            return RequestBody.create(
                JSON_MEDIA_TYPE,
                gson.toJson(valueNew)
            )
        }
        return RequestBody.create(
            JSON_MEDIA_TYPE,
            gson.toJson(value)
        )
    }

    fun shouldEncrypt(value: T): Boolean {
        return try {
            // A missing annotation, or any exception during the lookup, counts as no encryption.
            value.javaClass.getAnnotation(Encrypt::class.java)?.value ?: false
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        private val UTF_8: Charset? = Charset.forName("UTF-8")
    }
}
