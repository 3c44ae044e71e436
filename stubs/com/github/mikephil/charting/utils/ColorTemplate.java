// Stand-in for MPAndroidChart's ColorTemplate: colour sets for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    /** The same hues, darker, for a dark background. */
    public static final int[] MATERIAL_COLORS_NIGHT = {
            rgb("#239a55"), rgb("#b5930b"), rgb("#ad3a2e"), rgb("#2872a4")
    };

    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
