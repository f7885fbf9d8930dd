// Stand-in for the AndroidPicker library (gzuliyujiang): year, month and day wheels; the day wheel follows the
// month's length.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelLayout extends LinearLayout {
    private static final int FIRST_YEAR = 1900;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int lastYear = Calendar.getInstance().get(Calendar.YEAR);
    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";
    private boolean resetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        yearWheel.setOnValueChangedListener((p, o, n) -> updateDays());
        monthWheel.setOnValueChangedListener((p, o, n) -> updateDays());
        fill();
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setDateLabel(String year, String month, String day) {
        yearLabel = year;
        monthLabel = month;
        dayLabel = day;
        int y = getSelectedYear(), m = getSelectedMonth(), d = getSelectedDay();
        fill();
        setDefaultValue(y, m, d);
    }

    public void setSelectedTextColor(int color) {
        // Below API level 29 this stub drops the colour, while the library applies it on every
        // version.
        if (Build.VERSION.SDK_INT >= 29) {
            yearWheel.setTextColor(color);
            monthWheel.setTextColor(color);
            dayWheel.setTextColor(color);
        }
    }

    /**
     * This stub ignores the colour, while the library uses it for the wheels' unselected items.
     */
    public void setTextColor(int color) {
    }

    /**
     * This stub ignores the count, while the library sets how many rows each wheel shows.
     */
    public void setVisibleItemCount(int count) {
    }

    public void setResetWhenLinkage(boolean reset) {
        resetWhenLinkage = reset;
    }

    public void setDefaultValue(int year, int month, int day) {
        yearWheel.setValue(Math.max(FIRST_YEAR, Math.min(lastYear, year)) - FIRST_YEAR);
        monthWheel.setValue(Math.max(1, Math.min(12, month)) - 1);
        updateDays();
        dayWheel.setValue(Math.max(1, Math.min(dayWheel.getMaxValue() + 1, day)) - 1);
    }

    public int getSelectedYear() {
        return FIRST_YEAR + yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue() + 1;
    }

    public int getSelectedDay() {
        return dayWheel.getValue() + 1;
    }

    private void fill() {
        yearWheel.setItems(numbers(FIRST_YEAR, lastYear, yearLabel));
        monthWheel.setItems(numbers(1, 12, monthLabel));
        updateDays();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getSelectedYear(), getSelectedMonth() - 1, 1);
        int day = getSelectedDay();
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setItems(numbers(1, days, dayLabel));
        dayWheel.setValue(resetWhenLinkage ? 0 : Math.min(day, days) - 1);
    }

    private static List<String> numbers(int from, int to, String label) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i + label);
        }
        return items;
    }
}
