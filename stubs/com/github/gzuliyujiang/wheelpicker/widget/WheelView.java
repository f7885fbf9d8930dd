// Stand-in for the AndroidPicker library (gzuliyujiang): a wheel of text items, on the platform NumberPicker.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /**
     * Items go in only through this package-private setter; AndroidPicker's public
     * WheelView.setData has no counterpart here.
     */
    void setItems(List<String> labels) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.size() - 1));
        setDisplayedValues(labels.isEmpty() ? null : labels.toArray(new String[0]));
    }

    public int getCurrentPosition() {
        return getValue();
    }
}
