/*
 * Reads and writes LoginUserVO as a JSON object for Moshi. fromJson matches each name to an index
 * in a fixed options list, and adapters built once in the constructor read the values. A bit mask
 * records which defaulted properties appeared. If all of them appeared, fromJson calls the primary
 * constructor. Otherwise it calls the synthetic defaults constructor, looked up by reflection once
 * and then cached, which fills absent properties with their declared defaults. toJson writes the
 * nine properties in declaration order through the same adapters.
 */
package com.vs.android.vs_common.account.login.viewmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LoginUserVOJsonAdapter(moshi: Moshi) : JsonAdapter<LoginUserVO>() {
    /**
     * Order matters: selectName returns the position in this list, and the when branches in
     * fromJson depend on those positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "avatar",
        "nickname",
        "status",
        "userType",
        "tokenVersion",
        "phone",
        "password",
        "wechat",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * This is the same String type as stringAdapter, but held as nullable. It serves all five
     * optional string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "avatar"
    )

    /**
     * javaObjectType requests the boxed Long, so a JSON null can come back as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "tokenVersion"
    )

    /**
     * Shared by password and wechat. fromJson rejects a null from this adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "password"
    )

    @Volatile
    private var constructorRef: Constructor<LoginUserVO>? = null

    override fun fromJson(reader: JsonReader): LoginUserVO {
        var id: String? = null
        var avatar: String? = null
        var nickname: String? = null
        var status: String? = null
        var userType: String? = null
        var tokenVersion: Long? = null
        var phone: String? = null
        // A key that is present overwrites this value. An absent key gets the class default
        // through the mask.
        var password: Boolean? = false
        var wechat: Boolean? = false
        // mask0 starts with every bit set, and reading each optional property clears its bit
        // (avatar clears 0x2, up to wechat clearing 0x100). id has no bit because it has no
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name returns -1, and both the name and its value are skipped, so
                    // extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for id throws at once, while a missing id throws only after the
                // object has been read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // kept rather than replaced by the default.
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    nickname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    userType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    tokenVersion = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    // Unlike the string properties, an explicit null here throws instead of
                    // falling back to false.
                    password = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("password", "password", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    wechat = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("wechat", "wechat", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present: use the primary constructor directly
        return if (mask0 == 0xfffffe01.toInt()) {
            // Example: when all eight optional keys are read, -1 with bits 0x2 through 0x100
            // cleared equals 0xfffffe01, so this branch runs. If only phone is missing, bit 0x40
            // stays set and the else branch runs.
            LoginUserVO(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                avatar = avatar,
                nickname = nickname,
                status = status,
                userType = userType,
                tokenVersion = tokenVersion,
                phone = phone,
                password = password!!,
                wechat = wechat!!,
            )
        } else {
            // This parameter list must match the synthetic defaults constructor: the nine property
            // types, then an Int mask and the marker. Adding or reordering a property requires
            // updating this list, the options and the mask bits together.
            val localConstructor: Constructor<LoginUserVO> = this.constructorRef ?: LoginUserVO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask tells the constructor which arguments to replace with their defaults, and
            // the trailing null fills the marker parameter.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                avatar,
                nickname,
                status,
                userType,
                tokenVersion,
                phone,
                password,
                wechat,
                mask0,
                null
            )
        }
    }

    /**
     * The names written here must match the options list so that fromJson can read the output
     * back.
     */
    override fun toJson(writer: JsonWriter, value_: LoginUserVO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value_.nickname)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("userType")
        nullableStringAdapter.toJson(writer, value_.userType)
        writer.name("tokenVersion")
        nullableLongAdapter.toJson(writer, value_.tokenVersion)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("password")
        booleanAdapter.toJson(writer, value_.password)
        writer.name("wechat")
        booleanAdapter.toJson(writer, value_.wechat)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"LoginUserVO"})"
    }
}
