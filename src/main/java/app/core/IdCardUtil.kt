package app.core

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object IdCardUtil {
    /**
     * True when birthday (the yyyyMMdd part of an ID number) is a real calendar date from 1900
     * up to today.
     */
    fun isValidBirthday(birthday: String): Boolean {
        if (!birthday.matches(Regex("\\d{8}"))) return false
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).apply { isLenient = false }
        val date = try {
            format.parse(birthday)
        } catch (e: ParseException) {
            return false
        } ?: return false
        return birthday.substring(0, 4).toInt() >= 1900 && !date.after(Date())
    }
}
