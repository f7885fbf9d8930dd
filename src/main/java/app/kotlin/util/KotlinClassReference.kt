/*
 * Wraps a Java Class together with a module name. Equality and hashCode use only the class, so two
 * references that differ only in moduleName are equal.
 */
package app.kotlin.util

internal class KotlinClassReference(
        override val javaClass: Class<*>,
        val moduleName: String
) : ClassProvider {

    override fun equals(other: Any?): Boolean {
        return other is KotlinClassReference && this.javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return javaClass.toString() + " (Kotlin reflection is not available)"
    }
}
