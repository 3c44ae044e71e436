/*
 * Holds a pair of long bounds, minDay and maxDay, with no check that min is at most max; the
 * fields are package-private, so code in this package can also access them directly.
 */
package com.welrovel.bill.entity;

public class DayInfo {
    long minDay;
    long maxDay;

    public long getMinDay() {
        return minDay;
    }

    public void setMinDay(long minDay) {
        this.minDay = minDay;
    }

    public long getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(long maxDay) {
        this.maxDay = maxDay;
    }
}
