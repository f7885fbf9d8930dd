/*
 * Converts between date strings and Date values using day, month and minute patterns, and derives
 * day or month offsets, days in a month, weekday names and the order of two times. Most parsing
 * helpers fall back to the current time, an empty string or null instead of throwing. addDays,
 * addMonths and formatTimeDifference let ParseException reach the caller. The shared static
 * formatters are reused by several methods.
 */
package app.format;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.core.DecimalMath;
import app.core.Log2;

public class DateUtils {

    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static SimpleDateFormat emptyFormat = new SimpleDateFormat("");


    public static String formatTimeDifference(String timeStart, String timeEnd) throws ParseException {

        // Identical strings return early without being parsed.
        if (timeStart.equals(timeEnd)) {

            return "";
        }
        Date d1, d2;

        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        d1 = myFmt.parse(timeStart);
        d2 = myFmt.parse(timeEnd);
        d1 = myFmt.parse(timeStart);
        d2 = myFmt.parse(timeEnd);

        // Difference in milliseconds; 3600000 ms is one hour.
        long diff = d2.getTime() - d1.getTime();


        double d = DecimalMath.instance.divide2((double) diff, (double) 3600000, 0);


        Log.e("111", "两个时间之间的小时差为：" + d);

        // The hour count is split into whole days and leftover hours, for example 50 hours gives 2
        // days and 2 hours; a part that is zero is left out of the result.
        int i = (int) d;
        int days = i / 24;
        int hours = i % 24;
        StringBuilder stringBuilder = new StringBuilder();
        if (days > 0) {
            stringBuilder.append(days).append("");
        }

        if (hours > 0) {
            stringBuilder.append(hours).append("");
        }


        return stringBuilder.toString();
    }


    /**
     * Parses a yyyy-MM-dd string, shifts it by the given number of days (negative goes back)
     * through Calendar so month and year boundaries roll over, and formats it back in the same
     * pattern.
     */
    public static String addDays(String date, int day) throws ParseException {
        Date d = dayFormat.parse(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DATE, day);
        return dayFormat.format(cal.getTime());
    }

    /**
     * Works like addDays on yyyy-MM strings, but the parameter counts months.
     */
    public static String addMonths(String date, int day) throws ParseException {
        Date d = monthFormat.parse(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MONTH, day);
        return monthFormat.format(cal.getTime());
    }

    /**
     * Returns an empty string when the input is empty or the input format cannot parse it; parse
     * errors are printed, not thrown.
     */
    public static String convertFormat(String dateout, SimpleDateFormat in, SimpleDateFormat out) {
        String date = "";
        if (TextUtils.isEmpty(dateout)) {
            return date;
        }
        try {
            Date date_temp = in.parse(dateout);
            if (date_temp != null) {
                date = out.format(date_temp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date;
    }


    public static String formatMonth(String timeMillis) {
        String time = null;
        try {
            Date date = monthFormat.parse(timeMillis);
            time = new SimpleDateFormat("").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null when the input does not match yyyy-MM.
        return time;
    }

    /**
     * An empty pattern yields the current time instead of parsing.
     */
    public static Date parseDate(String dateline, String format) {
        if (!TextUtils.isEmpty(format)) {
            return parseDateOrNow(dateline, new SimpleDateFormat(format));
        }
        return new Date();
    }

    public static Date parseDateOrNow(String dateline, SimpleDateFormat formatter) {
        Date date = null;
        try {
            date = !TextUtils.isEmpty(dateline) ? formatter.parse(dateline) : new Date();
        } catch (Exception ex) {

        }
        // Empty input, a parse failure or a null result all yield the current time, so callers
        // never get null.
        return date == null ? new Date() : date;
    }

    public static long parseTimeMillis(String dateline, String format) {
        if (!TextUtils.isEmpty(format)) {
            return parseTimeMillisOrNow(dateline, new SimpleDateFormat(format));
        }
        return new Date().getTime();
    }

    public static long parseTimeMillisOrNow(String dateline, SimpleDateFormat formatter) {
        // Any input that cannot be parsed also ends up as the current time in milliseconds.
        return (!TextUtils.isEmpty(dateline) ? DateUtils.parseDateOrNow(dateline, formatter) : new Date()).getTime();
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        // Rolling back from the first wraps the day to the last day of the same month without
        // changing the month, so a leap-year February yields 29.
        cal.roll(Calendar.DATE, -1);
        int maxDate = cal.get(Calendar.DATE);
        return maxDate;
    }

    public static int getDaysInMonthOf(String month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDateOrNow(month, DateUtils.monthFormat));
        // Calendar months start at 0, so one is added to match the 1-based month that
        // getDaysInMonth expects; an empty or unparsable string uses the current month.
        return DateUtils.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentTime(String formatStr) {
        return !TextUtils.isEmpty(formatStr) ? formatNow(new SimpleDateFormat(formatStr)) : "";
    }

    public static String formatNow(SimpleDateFormat formatter) {
        return formatter.format(new Date());
    }

    /**
     * weekday follows Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, and indexes one of two
     * name tables chosen by type 1 or 2; any other weekday or type returns an empty string.
     */
    public static String weekdayName(int weekday, int type) {
        String[] weekDays = {"", "", "", "", "",
                "", ""};
        String[] weekDays2 = {"", "", "", "", "",
                "", ""};
        String week = "";
        if (weekday > 0 && weekday < 8) {
            if (type == 1) {
                week = weekDays[weekday - 1];
            } else if (type == 2) {
                week = weekDays2[weekday - 1];
            }
        }
        return week;
    }

    public static String getWeekdayName(Date date, int type) {
        String week = "";
        if (null != date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            week = DateUtils.weekdayName(cal.get(Calendar.DAY_OF_WEEK), type);
        }
        return week;
    }

    /**
     * Empty input or a parse failure returns an empty string.
     */
    public static String getWeekdayOf(String datetime, SimpleDateFormat simpleDateFormat, int type) {
        String week = "";
        if (TextUtils.isEmpty(datetime)) {
            return week;
        }

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simpleDateFormat.parse(datetime));
        } catch (Exception ex) {
            return week;
        }
        return DateUtils.weekdayName(cal.get(Calendar.DAY_OF_WEEK), type);
    }

    public static int getDayOfWeek(String time) {
        Log2.log("time:", time);
        Calendar cal = Calendar.getInstance();

        // An empty or unparsable day string counts as today, so the result is 1 to 7.
        Date date2 = DateUtils.parseDateOrNow(time, DateUtils.dayFormat);
        cal.setTime(date2);
        int n = cal.get(Calendar.DAY_OF_WEEK);
        Log2.log("", "" + n);
        return n;
    }

    /**
     * Returns 1 when oldDate is earlier than nowDate, 2 when equal, 3 when later, and 0 when
     * either string fails to parse as yyyy-MM-dd HH:mm.
     */
    public static int compareDateTime(String nowDate, String oldDate) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = null;
        Date old = null;
        int result = 0;
        try {
            now = df.parse(nowDate);
            old = df.parse(oldDate);

            if (old.getTime() < now.getTime()) {

                result = 1;
            } else if (old.getTime() == now.getTime()) {
                result = 2;
            } else if (old.getTime() > now.getTime()) {
                result = 3;
            }
        } catch (Exception e) {

        }

        return result;
    }
}
