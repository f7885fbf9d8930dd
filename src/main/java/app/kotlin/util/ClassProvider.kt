/*
 * Exposes the backing Java Class for implementers such as KotlinClassReference.
 */
package app.kotlin.util

import lookup.c_2


internal interface ClassProvider : c_2 {
    val javaClass: Class<*>
}
