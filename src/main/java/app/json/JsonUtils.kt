package app.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON to and from text with Gson, for values kept in KeyValueStore and handed to web pages.
 * A null or blank text parses to null.
 */
object JsonUtils {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> parseObject(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> parseArray(json: String?, clazz: Class<T>): ArrayList<T> =
        gson.fromJson(json, TypeToken.getParameterized(ArrayList::class.java, clazz).type)

    fun <T> parseList(json: String?, clazz: Class<T>): ArrayList<T> = parseArray(json, clazz)

    fun <T> fromJsonList(json: String?, clazz: Class<T>): ArrayList<T> = parseArray(json, clazz)
}
