// Stand-in for the jzxiang pickerview OnDateSetListener (com.jzxiang.pickerview.listener): gets
// the time confirmed in a TimePickerDialog.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
