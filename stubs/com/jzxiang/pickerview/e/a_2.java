// Stand-in for the jzxiang pickerview OnDateSetListener (com.jzxiang.pickerview.listener), under
// the short name some app screens implement: a(dialog, millis) gets the confirmed time. Screens
// implement it either with the short-named dialog type or with TimePickerDialog; the dialog calls
// the first, which hands a TimePickerDialog on to the second.
package com.jzxiang.pickerview.e;

import com.jzxiang.pickerview.TimePickerDialog;

public interface a_2 {
    default void a(com.jzxiang.pickerview.a_2 timePickerView, long millseconds) {
        if (timePickerView instanceof TimePickerDialog) {
            a((TimePickerDialog) timePickerView, millseconds);
        }
    }

    default void a(TimePickerDialog timePickerView, long millseconds) {
    }
}
