// Stand-in for MPAndroidChart's BarDataSet: bar entries, optionally with texts shown in place of their values.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private String[] valueTexts;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Texts drawn over the bars instead of their formatted values, one per entry; null shows the values. */
    public void setValueArrays(String[] valueTexts) {
        this.valueTexts = valueTexts;
    }

    @Override
    public String formatValue(BarEntry entry) {
        int index = mEntries.indexOf(entry);
        return valueTexts != null && index >= 0 && index < valueTexts.length ? valueTexts[index] : super.formatValue(entry);
    }
}
