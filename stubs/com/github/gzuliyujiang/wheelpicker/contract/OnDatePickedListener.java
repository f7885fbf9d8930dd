// Stand-in for the AndroidPicker library (gzuliyujiang): the date confirmed in a date picker.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
