// Stand-in for the jzxiang pickerview Type (com.jzxiang.pickerview.data): which fields the time
// picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour and minute. */
    ALL,
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
