/*
 * Carries a millisecond time and a type code; WithdrawBillsFragment acts only on type 0.
 */
package com.minevo.doudou.event;

public class DateEvent {

    public long time;
    public int type;

    public DateEvent(long time, int type) {
        this.time = time;
        this.type = type;
    }
}
