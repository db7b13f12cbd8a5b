// A small stand-in written for this project for the library com.ikovac.timepickerwithseconds (TimePicker), which
// no registry serves: three android.widget.NumberPicker side by side for hours (0-23), minutes and seconds (0-59).
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimePicker extends LinearLayout {

    /**
     * The library offers current-time getters and setters; this stub exposes only these
     * package-private pickers.
     */
    final NumberPicker hour, minute, second;

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hour = add(context, 23);
        minute = add(context, 59);
        second = add(context, 59);
    }

    private NumberPicker add(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format("%02d", value));
        addView(picker);
        return picker;
    }
}
