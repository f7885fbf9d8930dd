/*
 * Reduces a reflection Type to the Class it erases to, recursing through array components and
 * wildcard bounds.
 */
package app.util

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

object RawTypeResolver {
    fun toRawClass(typeArgument: Type?): Class<*> {
        return when (typeArgument) {
            is Class<*> -> typeArgument
            is ParameterizedType -> typeArgument.rawType as Class<*>
            is GenericArrayType -> {
                // For List<String>[] the component resolves to List, and a zero-length array of it
                // yields the List[] class.
                val rawComponentClass: Class<*> = toRawClass(typeArgument.genericComponentType)
                return java.lang.reflect.Array.newInstance(rawComponentClass, 0).javaClass
            }

            is TypeVariable<*> -> Any::class.java //Hope we don't get here
            is WildcardType -> toRawClass(typeArgument.upperBounds[0])
            else -> throw IllegalArgumentException(
                "Expected a Class, ParameterizedType, or GenericArrayType, but "
                        + "<" + typeArgument + "> is of type " + typeArgument?.javaClass?.name
            )
        }
    }
}
