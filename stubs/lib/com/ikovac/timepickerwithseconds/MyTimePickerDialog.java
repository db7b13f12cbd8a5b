// A small stand-in written for this project for the library com.ikovac.timepickerwithseconds
// (MyTimePickerDialog), which no registry serves: an AlertDialog holding a TimePicker (hour, minute and second
// pickers) whose positive button calls onTimeSet(view, hour, minute, second). Every caller asks for the 24-hour
// view, which is the only one this stand-in draws.
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;

public class MyTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    public MyTimePickerDialog(Context context, final OnTimeSetListener callBack, int hourOfDay, int minute,
                              int seconds, boolean is24HourView) {
        super(context);
        final TimePicker picker = new TimePicker(context);
        picker.hour.setValue(hourOfDay);
        picker.minute.setValue(minute);
        picker.second.setValue(seconds);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) -> {
            picker.clearFocus(); // commits a value typed into a picker
            callBack.onTimeSet(picker, picker.hour.getValue(), picker.minute.getValue(), picker.second.getValue());
        });
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (dialog, which) -> { });
    }
}
