// Stand-in for MPAndroidChart's CandleEntry: an entry with its high value.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.high = shadowH;
    }

    public float getHigh() {
        return high;
    }
}
