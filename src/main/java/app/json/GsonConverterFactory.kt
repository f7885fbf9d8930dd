/*
 * Supplies Retrofit with Gson-backed converters for both directions, sharing one Gson instance
 * given to create. Requests go through GsonRequestBodyConverter, which may encrypt marked fields,
 * and responses go through GsonResponseBodyConverter.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {
    companion object {
        /**
         * Rejects a null Gson with NullPointerException, so every converter built here shares one
         * non-null instance.
         */
        fun create(gson: Gson?): GsonConverterFactory {
            if (gson == null) throw NullPointerException("gson == null")
            return GsonConverterFactory(gson)
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation?>,
        methodAnnotations: Array<out Annotation?>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Every type gets a converter and annotations are never consulted; the adapter is cast to
        // TypeAdapter<Any> so one generic converter class serves all types.
        return with(gson) {
            GsonRequestBodyConverter<Any>(
                this,
                getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
            )
        }
    }


    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation?>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
        return GsonResponseBodyConverter(gson, adapter)
    }
}
