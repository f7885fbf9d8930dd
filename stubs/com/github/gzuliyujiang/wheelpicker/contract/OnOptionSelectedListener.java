// Stand-in for the AndroidPicker library (gzuliyujiang): the option a wheel stopped on.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionSelectedListener {
    void onOptionSelected(int position, Object item);
}
