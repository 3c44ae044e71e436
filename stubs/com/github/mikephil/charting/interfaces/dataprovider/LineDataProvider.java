// Stand-in for MPAndroidChart's LineDataProvider: the chart a fill formatter is asked about.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
