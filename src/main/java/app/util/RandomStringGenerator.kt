/*
 * Builds a string of the requested length from letters and digits; a zero or negative length gives
 * an empty string.
 */
package app.util

import java.util.Random

object RandomStringGenerator {
    fun generateRandomString(length: Int): String {
        var retStr = ""
        val instanceStatic = Random()
        for (i in 0 until length) {
            // Each position is a letter or a digit with even odds; a letter is upper case (from
            // 65) or lower case (from 97), so choice 97 plus 2 gives 'c'.
            val type = if (instanceStatic.nextInt(2) % 2 == 0) "char" else "num"
            if ("char".equals(type, ignoreCase = true)) {
                val choice = if (instanceStatic.nextInt(2) % 2 == 0) 65 else 97
                retStr += (choice + instanceStatic.nextInt(26)).toChar()
            } else if ("num".equals(type, ignoreCase = true)) {
                retStr += (instanceStatic.nextInt(10)).toString()
            }
        }
        return retStr
    }
}
