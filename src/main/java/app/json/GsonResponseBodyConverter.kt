/*
 * Reads a Retrofit response body as exactly one JSON value with the given adapter, using the
 * reader settings of the shared Gson.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

class GsonResponseBodyConverter<T> internal constructor(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        val jsonReader: JsonReader = gson.newJsonReader(value.charStream())
        try {
            val result: T = adapter.read(jsonReader)
            // Trailing content after the value, such as a second object, makes the read fail
            // instead of being ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        } finally {
            // The body is closed in every case, including when parsing throws.
            value.close()
        }
    }
}
