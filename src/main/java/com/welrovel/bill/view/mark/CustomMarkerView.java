/*
 * Builds the text of an MPAndroidChart marker bubble for a tapped chart entry. refreshContent uses
 * the entry's x as an index into optional lists set through the setters: date labels, per-point
 * income and expense totals, and budget spend and remain values. The lists are read on every
 * refresh, so callers set them before a value is highlighted. getOffset puts the bubble centered
 * above the point, and candle entries show only their high value.
 */
package com.welrovel.bill.view.mark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BudgetLineValue;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

/**
 * 自定义 {@link MarkerView}
 * 增加日期显示
 */
public class CustomMarkerView extends MarkerView {

    private final TextView contentText;

    private final RelativeLayout backgroundView;

    /**
     * When this list is set it takes precedence in refreshContent, and budgetLineValueList is then
     * ignored even if it is also set.
     */
    private List<BillAmount> billSelfList;

    private List<BudgetLineValue> budgetLineValueList;

    private List<String> dateList;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = findViewById(R.id.tvContent);
        backgroundView = findViewById(R.id.background_view);
    }

    /**
     * Prefers a Number attached as the entry's data over its plotted y, so the marker can show an
     * amount that differs from the drawn height; e.g. data 1234.5 with y 12.345 shows 1234.5. A
     * null entry yields 0.
     */
    private double getEntryValue(Entry entry) {
        if (entry != null && entry.getData() instanceof Number) {
            return ((Number) entry.getData()).doubleValue();
        }
        return entry == null ? 0d : entry.getY();
    }

    /**
     * Looks up the highlighted data set's label by the highlight's data set index. Falls back to
     * "金额" when there is no highlight, chart or data, when the label is empty, or when the lookup
     * throws.
     */
    private String getDataSetLabel(Highlight highlight) {
        try {
            if (highlight != null && getChartView() != null && getChartView().getData() != null) {
                IDataSet dataSet = getChartView().getData().getDataSetByIndex(highlight.getDataSetIndex());
                if (dataSet != null && !TextUtils.isEmpty(dataSet.getLabel())) {
                    return dataSet.getLabel();
                }
            }
        } catch (Exception ignored) {
        }
        return "金额";
    }

    public RelativeLayout getBackgroundView() {
        return backgroundView;
    }

    @Override
    public MPPointF getOffset() {
        // A negative half width shifts the bubble left so it is centered on the point, and a
        // negative height puts its bottom edge at the point; with integer division a width of 121
        // gives an x offset of -60.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // Formats the high value with 0 decimal digits and thousands separators enabled.
            contentText.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            StringBuilder content = new StringBuilder();
            // The x value is truncated to an int and used as a list position, so entries are
            // expected at x = 0, 1, 2 ... matching the lists; x 2.7 reads index 2.
            int index = (int) e.getX();
            // The date line is added only when the date list covers the index; otherwise the text
            // starts directly with the amounts.
            if (dateList != null && index < dateList.size()) {
                content.append(dateList.get(index));
                content.append("\n");
            }

            if (billSelfList != null) {
                if (index < billSelfList.size()) {
                    BillAmount billAmount = billSelfList.get(index);
                    // Math.abs shows both amounts without sign whatever sign they are stored with;
                    // e.g. a pay of -35.5 is shown as the formatted 35.5.
                    content.append("收:").append(MoneyFormatUtils.formatMoney(Math.abs(billAmount.getIncome())));
                    content.append("\n");
                    content.append("支:").append(MoneyFormatUtils.formatMoney(Math.abs(billAmount.getPay())));
                } else {
                    // Past the end of the bill list, this uses the plotted y directly rather than
                    // getEntryValue.
                    content.append("金额:").append(MoneyFormatUtils.formatMoney(e.getY()));
                }
            }  else if (budgetLineValueList != null) {
                if (index < budgetLineValueList.size()) {
                    BudgetLineValue budgetLineValue = budgetLineValueList.get(index);
                    content.append("支出:").append(MoneyFormatUtils.formatMoney(Math.abs(budgetLineValue.getPay())));
                    content.append("\n");
                    content.append("剩余:").append(MoneyFormatUtils.formatMoney(Math.abs(budgetLineValue.getBudgetRemain())));
                } else {
                    // Past the end of the budget list, this falls back to the same label-and-value
                    // text as the case with no lists.
                    content.append(getDataSetLabel(highlight));
                    content.append(":").append(MoneyFormatUtils.formatMoney(getEntryValue(e)));
                }
            } else {
                content.append(getDataSetLabel(highlight));
                content.append(":").append(MoneyFormatUtils.formatMoney(getEntryValue(e)));
            }
            contentText.setText(content.toString());
        }
        // Runs after the text is set because MarkerView's base refreshContent measures and lays
        // out the view, so the bubble size matches the new text.
        super.refreshContent(e, highlight);
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up on the next
     * refresh.
     */
    public void setBudgetLineValueList(List<BudgetLineValue> budgetLineValueList) {
        this.budgetLineValueList = budgetLineValueList;
    }

    public List<BudgetLineValue> getBudgetLineValueList() {
        return budgetLineValueList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public void setBillSelfList(List<BillAmount> billSelfList) {
        this.billSelfList = billSelfList;
    }

    public List<String> getDateList() {
        return dateList;
    }
}
