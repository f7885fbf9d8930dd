/*
 * Copies a collection into an Object array, handling a size that changes during iteration. Copying
 * starts at the reported size, grows by about 1.5 times if the iterator yields more, and trims the
 * result if it yields fewer. The second overload reuses the caller's array when it is large enough
 * and marks the end with null.
 */
package app.kotlin.util

/**
 * Shared zero-length result returned for every empty input, so no allocation is made.
 */
private  val EMPTY_ARRAY:Array<Any?> = arrayOfNulls(0)

internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = kotlin.arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grows by about one half, for example i = 4 gives (13 >>> 1) = 6; ushr keeps an
            // overflowed product non-negative so the next check can catch it.
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                // overflow
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            // Fewer elements than the reported size, for example 3 of 5, gives a trimmed copy of
            // length 3.
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    var result: Array<Any?> = if (size <= array.size) {
        array as Array<Any?>
    } else {
        // Allocates an array of the caller's component type, so a String array input yields a
        // String array.
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                // overflow
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                return if (result === array) {
                    // The caller's array was longer than the element count, so a null follows the
                    // last element.
                    array[i] = null // we are asked to have null on end
                    array
                }
                else result.copyOf(i)
            }
        }
    }
}
