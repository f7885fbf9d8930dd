/*
 * Gson adapter for strings that reads a JSON null as an empty string, so deserialized String
 * values are never null.
 */
package app.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class StringAdapter : TypeAdapter<String>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): String {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return ""
        }
        return reader.nextString()
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: String?) {
        // Writing is not symmetric with reading: a null value is still written as JSON null.
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.value(value)
    }
}
