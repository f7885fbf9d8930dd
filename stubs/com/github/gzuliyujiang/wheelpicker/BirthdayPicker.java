// Stand-in for the AndroidPicker library (gzuliyujiang): a dialog of date wheels for picking a birthday.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

public class BirthdayPicker {
    private final Activity activity;
    private final DateWheelLayout wheelLayout;
    private int bodyWidthDp;
    private OnDatePickedListener onDatePickedListener;

    public BirthdayPicker(Activity activity) {
        this.activity = activity;
        this.wheelLayout = new DateWheelLayout(activity);
    }

    public void setBodyWidth(int widthDp) {
        bodyWidthDp = widthDp;
    }

    public DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setDefaultValue(int year, int month, int day) {
        wheelLayout.setDefaultValue(year, month, day);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        onDatePickedListener = listener;
    }

    public void show() {
        FrameLayout body = new FrameLayout(activity);
        int width = bodyWidthDp > 0
                ? (int) (bodyWidthDp * activity.getResources().getDisplayMetrics().density)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        if (wheelLayout.getParent() != null) {
            ((ViewGroup) wheelLayout.getParent()).removeView(wheelLayout);
        }
        body.addView(wheelLayout, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL));
        // Each call here builds a new platform AlertDialog with the system cancel and OK buttons,
        // while the library's picker is itself a dialog class with its own header and buttons.
        new AlertDialog.Builder(activity)
                .setView(body)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onDatePickedListener != null) {
                        onDatePickedListener.onDatePicked(wheelLayout.getSelectedYear(),
                                wheelLayout.getSelectedMonth(), wheelLayout.getSelectedDay());
                    }
                })
                .show();
    }
}
