// Stand-in for MPAndroidChart's Legend: one colour key per data set (per slice for pies).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    private boolean drawInside;

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }
}
