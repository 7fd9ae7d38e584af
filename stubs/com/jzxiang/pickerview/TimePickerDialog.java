// Stand-in for the jzxiang pickerview TimePickerDialog (com.jzxiang.pickerview) and its Builder,
// under the names part of the app uses (setType, setCallBack, build); the dialog itself is a_2,
// whose builder a_3 holds the other options.
package com.jzxiang.pickerview;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

public class TimePickerDialog extends a_2 {
    private OnDateSetListener onDateSetListener;

    @Override
    void deliver(long millseconds) {
        super.deliver(millseconds);
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(this, millseconds);
        }
    }

    public static class Builder extends a_3 {
        private OnDateSetListener onDateSetListener;

        public Builder setType(Type type) {
            a(type);
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            this.onDateSetListener = listener;
            return this;
        }

        public TimePickerDialog build() {
            return (TimePickerDialog) a();
        }

        @Override
        a_2 newDialog() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.onDateSetListener = onDateSetListener;
            return dialog;
        }
    }
}
