package app.ui

import java.text.DateFormat
import java.text.FieldPosition
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The "last updated" time of a refresh header: the date is put into pattern's %s as HH:mm when it
 * is today, M-d HH:mm within this year, and yyyy-M-d HH:mm otherwise. Parsing is not supported.
 */
class RefreshTimeFormatter(private val pattern: String) : DateFormat() {

    init {
        calendar = Calendar.getInstance()
        numberFormat = java.text.NumberFormat.getInstance()
    }

    override fun format(date: Date, toAppendTo: StringBuffer, fieldPosition: FieldPosition): StringBuffer {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = date }
        val timePattern = when {
            then.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy-M-d HH:mm"
            then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "M-d HH:mm"
            else -> "HH:mm"
        }
        return toAppendTo.append(String.format(pattern, SimpleDateFormat(timePattern, Locale.CHINA).format(date)))
    }

    override fun parse(source: String, pos: ParsePosition): Date? = null
}
