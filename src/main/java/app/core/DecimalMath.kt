/*
 * Does decimal arithmetic on doubles by building each operand as a BigDecimal from its string
 * form, and adds random-number and string-trimming helpers.
 */
package app.core

import java.math.BigDecimal
import java.util.Random

object DecimalMath {
    @JvmField val instance = this


    fun add2(a: Double, b: Double): Double {

        // Building from toString() uses the shortest decimal form, so 0.1 + 0.2 gives 0.3 instead
        // of 0.30000000000000004.
        val b1 = BigDecimal(a.toString())
        val b2 = BigDecimal(b.toString())

        return b1.add(b2).toDouble()
    }


    fun subtract2(a: Double, b: Double): Double {
        val b1 = BigDecimal(a.toString())
        val b2 = BigDecimal(b.toString())
        return b1.subtract(b2).toDouble()
    }


    fun multiply2(a: Double, b: Double): Double {

        val b1 = BigDecimal(a.toString())
        val b2 = BigDecimal(b.toString())

        return b1.multiply(b2).toDouble()

    }

    fun multiply2(a: Double, b: Int): Double = multiply2(a, b.toDouble())


    /**
     * Rounds half up to scale places: divide2(1.0, 3.0) gives 0.33 and divide2(2.0, 3.0) gives
     * 0.67. A zero divisor makes BigDecimal throw ArithmeticException.
     */
    fun divide2(a: Double, b: Double, scale: Int = 2): Double {
        if (scale >= 0) {
            val b1 = BigDecimal(a.toString())
            val b2 = BigDecimal(b.toString())
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
        } else {
            throw IllegalArgumentException("The scale must be a positive integer or zero".toString())
        }

    }

    fun nextRandomInt(maxInt: Int): Int {
        // The result lies in 0 until maxInt, and maxInt must be positive or nextInt throws.
        return Random().nextInt(maxInt)
    }


    fun deleteZero(num: String) = trimTrailingZeros(num)

    fun trimTrailingZeros(num: String): String {
        var number = num;
        // Only strings with a dot after the first character are trimmed, so "12.500" becomes
        // "12.5", "3.00" becomes "3", and "100" is left alone.
        if (number.indexOf(".") > 0) {
            number = number.replace("0+?$".toRegex(), "")//去掉多余的0
            number = number.replace("[.]$".toRegex(), "")//如最后一位是.则去掉
        }
        return number;
    }

}
