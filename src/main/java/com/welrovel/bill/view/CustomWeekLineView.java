/*
 * Draws a seven-bar chart of daily pay or income. refreshData records the requested type and hands
 * computeRatios to AppExecutors.executeCached. computeRatios reads one week of BillWeek entries
 * from BillAmountManager, scales each day against the week's largest absolute value, then
 * publishes the ratio lists and today's index under the view's lock before calling postInvalidate.
 * onDraw then lays out equal-width bars across the view: each has a faint full-height track, a
 * coloured fill in proportion to its ratio, and an outline if it is today. Types 0 and 2 draw pay
 * and any other type draws income; types 0 and 1 cover the seven days ending today, while other
 * types order the bars by getDayOfWeek values 2 through 7 and then 1.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.BillWeek;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CustomWeekLineView extends View {

    private int barWidth = 0;
    private int maxBarHeight = 0;
    /**
     * Horizontal space after each bar. onDraw subtracts it from each slot, so the bars and their
     * gaps together span the whole width.
     */
    private int barGap = SizeUtils.dp2px(5);
    /**
     * Ratios in drawing order, with the oldest day at index 0. computeRatios replaces the whole
     * list rather than changing it in place. The list is empty until the first computation
     * finishes, and onDraw draws nothing while it is.
     */
    private List<Double> payRatios = new ArrayList<>();

    private List<Double> incomeRatios = new ArrayList<>();
    HashMap<Integer, BillWeek> weekBills;

    /**
     * Index into the ratio lists of the bar that gets the outline; it is 6 for types 0 and 1,
     * where today is the last bar.
     */
    int todayIndex = 0;

    /**
     * Chart type last asked for by refreshData. It is guarded by this object's lock, so a
     * finishing computeRatios can tell whether its result is still wanted.
     */
    int dataType = 0;

    private Paint fillPaint = new Paint();
    private Paint strokePaint;

    /**
     * Reset by onDraw on every pass; offsetX moves right by one slot per bar.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Fill colours for the bars, read from the skin in the constructor. The setters replace them
     * but do not invalidate, so a new colour shows on the next draw.
     */
    int payColor;
    int incomeColor;

    public CustomWeekLineView(Context context) {
        this(context, null);
    }

    public CustomWeekLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWeekLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(SkinCompatResources.getColor(getContext() ,R.color.colorPrimary));

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.black));
        strokePaint.setStrokeWidth(SizeUtils.dp2px(1f));
        strokePaint.setAntiAlias(true);

        payColor = SkinCompatResources.getColor(getContext(), R.color.moneyPay);
        incomeColor = SkinCompatResources.getColor(getContext(), R.color.moneyIncome);
    }

    /**
     * Walks seven getDayOfWeek values backwards from a start day, wrapping 0 to 7, and inserts
     * each value at the front so the start day ends up last. Example for a type other than 0 and 1
     * with today at 3: the walk is 1,7,6,5,4,3,2, which gives list order 2,3,4,5,6,7,1. Today is
     * met at i = 5, so todayIndex is 1.
     */
    private void computeRatios(int type) {
        // Local, so a task still running for another range reads only its own days.
        HashMap<Integer, BillWeek> weekBills;
        int today = 0;
        if (type == 1 || type == 0) {
            weekBills = BillAmountManager.getWeekBillMap(6, MyApplication.getInstance().getAccountBook());
        } else {
            // Turns a getDayOfWeek of 1 into 7 and moves the rest down by one. The argument passed
            // below is therefore 6 for 1, 0 for 2 and 1 for 3.
            int dayOfWeek = DateUtils.getDayOfWeek(System.currentTimeMillis()) - 1;
            if (dayOfWeek == 0) {
                dayOfWeek = 7;
            }
            weekBills = BillAmountManager.getWeekBillMap(dayOfWeek - 1, MyApplication.getInstance().getAccountBook());
        }
        int curDay;
        // Types 0 and 1 start the walk at today, so today lands at index 6; other types start at
        // 1.
        if (type == 1 || type == 0) {
            curDay = DateUtils.getDayOfWeek(System.currentTimeMillis());
        } else {
            curDay = 1;
        }
        List<Double> pays = new ArrayList<>();
        List<Double> incomes = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (curDay == DateUtils.getDayOfWeek(System.currentTimeMillis())) {
                today = 6 - i;
            }
            // A day missing from the map counts as zero in both series.
            BillWeek billWeek = weekBills.get(curDay);
            if (billWeek == null) {
                pays.add(0, 0.0);
                incomes.add(0, 0.0);
            } else {
                pays.add(0, billWeek.getPay());
                incomes.add(0, billWeek.getIncome());
            }
            curDay--;
            if (curDay == 0) {
                curDay = 7;
            }
        }
        // The scale uses the largest absolute value; pays of 20, 50 and 100 give ratios of 0.2,
        // 0.5 and 1.0.
        double maxPay = 0;
        for (Double pay : pays) {
            maxPay = Math.max(maxPay, Math.abs(pay));
        }
        double maxIncome = 0;
        for (Double income : incomes) {
            maxIncome = Math.max(maxIncome, Math.abs(income));
        }
        List<Double> payRatios = new ArrayList<>();
        List<Double> incomeRatios = new ArrayList<>();
        for (Double pay : pays) {
            // An all-zero week gives all-zero ratios instead of dividing by zero.
            if (maxPay == 0) {
                payRatios.add(0.0);
            } else {
                payRatios.add(pay / maxPay);
            }
        }
        for (Double income : incomes) {
            if (maxIncome == 0) {
                incomeRatios.add(0.0);
            } else {
                incomeRatios.add(income / maxIncome);
            }
        }
        synchronized (this) {
            // A later refreshData asked for another type; its own task shows that one, so an
            // older task that ends last changes nothing.
            if (type != dataType) return;
            this.todayIndex = today;
            this.payRatios = payRatios;
            this.incomeRatios = incomeRatios;
        }
        // Uses postInvalidate because this runs on the executor's thread. It is not reached when
        // the result was dropped above.
        postInvalidate();
    }

    /**
     * 刷新统计图表数据
     */
    public void refreshData(int type) {
        synchronized (this) {
            dataType = type;
        }
        // Zeroing the cached sizes makes the next onDraw measure again from the current width and
        // height.
        barWidth = 0;
        maxBarHeight = 0;
        // The task gets its own copy of type, so it can compare it with dataType when it finishes.
        AppExecutors.executeCached(() -> computeRatios(type));
    }

    /**
     * Sizes are computed once after each refreshData and kept while they are non-zero. Example: a
     * width of 700 px, 7 bars and a barGap of 15 px give 700 / 7 - 15 = 85 px per bar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barWidth == 0 && !payRatios.isEmpty()) {
            // 总宽度 减去 所有间隔的宽度 平分
            barWidth = getWidth() / payRatios.size() - barGap;
        }
        if (maxBarHeight == 0 && !payRatios.isEmpty()) {
            // 总高度 减去 标签高度
            maxBarHeight = getHeight() - SizeUtils.dp2px(20);
        }
        // Bars start 10 dp from the top. Because maxBarHeight is 20 dp less than the height, they
        // end 10 dp above the bottom.
        offsetX = 0;
        offsetY = SizeUtils.dp2px(10);
        // Types 0 and 2 plot pay; every other type plots income.
        if (dataType == 0 || dataType == 2) {
            for (int i = 0; i < payRatios.size(); i++) {
                double payRatio = payRatios.get(i);
                // The track colour is set again on the shared fillPaint for each bar, because the
                // fill colour set below overwrites it.
                fillPaint.setColor(SkinCompatResources.getColor(getContext() , R.color.grey));
                fillPaint.setAlpha(60);
                RectF bgRect = new RectF(offsetX, offsetY, offsetX + barWidth, offsetY + maxBarHeight);
                canvas.drawRoundRect(bgRect, SizeUtils.dp2px(5), SizeUtils.dp2px(5), fillPaint);

                fillPaint.setColor(payColor);
                fillPaint.setAlpha(255);
                // The fill rises from the bar bottom by maxBarHeight × ratio. With maxBarHeight
                // 200 and ratio 0.25, the top sits 150 below offsetY, which leaves a 50-pixel bar.
                RectF rect = new RectF(offsetX, offsetY + (float) (maxBarHeight - maxBarHeight * payRatio), offsetX + barWidth, offsetY + maxBarHeight);
                canvas.drawRoundRect(rect, SizeUtils.dp2px(5), SizeUtils.dp2px(5), fillPaint);
                // Today's outline is drawn with strokePaint over the same rectangle, and only when
                // that day's ratio is non-zero.
                if (todayIndex == i && payRatio != 0) {
                    RectF todayRect = new RectF(offsetX, offsetY + (float) (maxBarHeight - maxBarHeight * payRatio), offsetX + barWidth, offsetY + maxBarHeight);
                    canvas.drawRoundRect(todayRect, SizeUtils.dp2px(5), SizeUtils.dp2px(5), strokePaint);
                }
                // 每个条形之间的间隔
                offsetX = offsetX + barGap + barWidth;
            }
        } else {
            // Same layout as the pay branch, using the income ratios and incomeColor.
            for (int i = 0; i < incomeRatios.size(); i++) {
                double incomeRatio = incomeRatios.get(i);
                fillPaint.setColor(SkinCompatResources.getColor(getContext() , R.color.grey));
                fillPaint.setAlpha(60);
                RectF bgRect = new RectF(offsetX, offsetY, offsetX + barWidth, offsetY + maxBarHeight);
                canvas.drawRoundRect(bgRect, SizeUtils.dp2px(5), SizeUtils.dp2px(5), fillPaint);

                fillPaint.setColor(incomeColor);
                fillPaint.setAlpha(255);
                // 计算每个条形的动态高度
                RectF rect = new RectF(offsetX, offsetY + (float) (maxBarHeight - maxBarHeight * incomeRatio), offsetX + barWidth, offsetY + maxBarHeight);
                canvas.drawRoundRect(rect, SizeUtils.dp2px(5), SizeUtils.dp2px(5), fillPaint);
                if (todayIndex == i && incomeRatio != 0) {
                    RectF todayRect = new RectF(offsetX, offsetY + (float) (maxBarHeight - maxBarHeight * incomeRatio), offsetX + barWidth, offsetY + maxBarHeight);
                    canvas.drawRoundRect(todayRect, SizeUtils.dp2px(5), SizeUtils.dp2px(5), strokePaint);
                }
                // 每个条形之间的间隔
                offsetX = offsetX + barGap + barWidth;
            }
        }
    }

    public void setIncomeColor(int incomeColor) {
        this.incomeColor = incomeColor;
    }

    public void setPayColor(int payColor) {
        this.payColor = payColor;
    }
}
