/*
 * Draws two rows of daily bars for one billing period, spending on top and income below, each bar
 * scaled to the period's highest day. setYearMonth stores the period and runs computeRatios on a
 * background executor. computeRatios reads or fills the shared static billNumberCache in
 * HomeFragment, turns each day into a 0 to 1 ratio, notes which bar is today and posts a redraw.
 * onDraw then sizes the bars from the view width and paints both rows, plus a marker under today's
 * column.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CustomMonthLineView extends View {

    private int itemWidth = 0;
    private int chartHeight = 0;
    private int gap = ConvertUtils.dp2px(2f);
    /**
     * One entry per day of the period, in day order; the pay and income lists always have the same
     * length.
     */
    private List<Double> payRatios = new ArrayList<>();
    private List<Double> incomeRatios = new ArrayList<>();
    /**
     * Position of today's bar in the ratio lists. It changes only when the period contains today,
     * and otherwise keeps its last value.
     */
    int todayIndex = 0;
    private Paint paint = new Paint();
    private TextPaint textPaint;

    private int startX, offsetY;
    int payColor, incomeColor;

    /**
     * Period chosen in setYearMonth; its bounds come from DateUtils.
     */
    private int year, month;

    public CustomMonthLineView(Context context) {
        this(context, null);
    }

    public CustomMonthLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMonthLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        textPaint = new TextPaint();
        textPaint.setTextSize(ConvertUtils.dp2px(9f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.grey));
        textPaint.setAntiAlias(true);

        payColor = SkinCompatResources.getColor(getContext(), R.color.moneyPay);
        incomeColor = SkinCompatResources.getColor(getContext(), R.color.moneyIncome);
    }

    private void loadData() {
        AppExecutors.executeCached(() -> {
            computeRatios();
        });
    }

    private void computeRatios() {
        // 计算最大支出和收入
        long start = DateUtils.getBillPeriodStart(year, month);
        long end = DateUtils.getBillPeriodEndWithDay(year, month);
        MaxAmount maxAmount = new MaxAmount();
        long time = start;
        // The first pass fills the cache for missing days and tracks the peaks, so the second pass
        // can divide by the period's highest spending and income.
        while (time < end) {
            String key = TimeUtils.millis2String(time, "yyyy-MM-dd");
            if (!HomeFragment.billNumberCache.containsKey(key)) {
                double totalIncome = BillDao.getBookPeriodIncome(time);
                double totalPay = BillDao.sumDailyExpense(time);

                BillNumber billNumber = new BillNumber();
                billNumber.addIncome(totalIncome);
                billNumber.addPay(totalPay);
                HomeFragment.billNumberCache.put(key, billNumber);
            }
            BillNumber billNumber = HomeFragment.billNumberCache.get(key);
            if (maxAmount.getPay() < billNumber.getPay()) {
                maxAmount.setPay(billNumber.getPay());
            }
            if (maxAmount.getIncome() < billNumber.getIncome()) {
                maxAmount.setIncome(billNumber.getIncome());
            }
            // Steps a fixed 86,400,000 ms, which fits in int.
            time += 24 * 60 * 60 * 1000;
        }

        double maxPay = maxAmount.getPay();
        double maxIncome = maxAmount.getIncome();

        payRatios = new ArrayList<>();
        incomeRatios = new ArrayList<>();
        // 计算每日占比
        while (start < end) {
            String key = TimeUtils.millis2String(start, "yyyy-MM-dd");
            if (TimeUtils.isToday(start)) {
                todayIndex = payRatios.size();
            }
            if (HomeFragment.billNumberCache.containsKey(key)) {
                BillNumber billNumber = HomeFragment.billNumberCache.get(key);
                // A period with no spending at all gets ratio 0 for every day instead of dividing
                // by zero.
                if (maxPay == 0) {
                    payRatios.add(0d);
                } else {
                    // For example, a day with 30 spent in a period whose peak is 120 gives 0.25.
                    payRatios.add(billNumber.getPay() / maxPay);
                }
                if (maxIncome == 0) {
                    incomeRatios.add(0d);
                } else {
                    incomeRatios.add(billNumber.getIncome() / maxIncome);
                }
            } else {
                // A day missing from the cache counts as zero.
                payRatios.add(0d);
                incomeRatios.add(0d);
            }
            start += 24 * 60 * 60 * 1000;
        }

        postInvalidate();
    }

    public void setColors(int payColor, int incomeColor) {
        this.payColor = payColor;
        this.incomeColor = incomeColor;
        postInvalidate();
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        loadData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bar width follows the day count of the period drawn; the height is fixed at the first
        // draw that has data, and later months reuse it.
        if (!payRatios.isEmpty()) {
            // For example, a width of 1080px at 3px per dp with 30 days gives 1050 / 30 − 6 = 29px
            // per bar.
            itemWidth = (getWidth() - ConvertUtils.dp2px(10)) / payRatios.size() - gap;
        }
        if (chartHeight == 0 && !payRatios.isEmpty()) {
            // Each row gets half of the height left after 40dp of insets.
            chartHeight = (getHeight() - ConvertUtils.dp2px(40)) / 2;
        }

        startX = ConvertUtils.dp2px(5f);
        offsetY = ConvertUtils.dp2px(15f);

        for (int i = 0; i < payRatios.size(); i++) {
            double ratio = payRatios.get(i);
            // The grey backing bar fills the full row height at low alpha, and the coloured bar is
            // drawn over it from the bottom. setColor resets the alpha to that of the colour, so
            // setAlpha must follow each setColor.
            paint.setColor(SkinCompatResources.getColor(getContext(), R.color.grey));
            paint.setAlpha(100);
            canvas.drawRoundRect(
                    new RectF(startX, offsetY, startX + itemWidth, offsetY + chartHeight),
                    ConvertUtils.dp2px(2f),
                    ConvertUtils.dp2px(2f),
                    paint);
            paint.setColor(payColor);
            paint.setAlpha(255);
            // The top edge is at offsetY + chartHeight × (1 − ratio). With chartHeight 200 and
            // ratio 0.25, the bar spans the lowest 50px of the row.
            canvas.drawRoundRect(
                    new RectF(startX, offsetY + (float) (chartHeight - ratio * chartHeight), startX + itemWidth, offsetY + chartHeight),
                    ConvertUtils.dp2px(2f),
                    ConvertUtils.dp2px(2f),
                    paint);
            startX = startX + gap + itemWidth;
        }

        startX = ConvertUtils.dp2px(5f);
        // The income row starts 10dp below the bottom of the spending row, which is at chartHeight
        // + 15dp.
        offsetY = chartHeight + ConvertUtils.dp2px(25f);
        for (int i = 0; i < incomeRatios.size(); i++) {
            double ratio = incomeRatios.get(i);
            paint.setColor(SkinCompatResources.getColor(getContext(), R.color.grey));
            paint.setAlpha(100);
            canvas.drawRoundRect(
                    new RectF(startX, offsetY, startX + itemWidth, offsetY + chartHeight),
                    ConvertUtils.dp2px(2f),
                    ConvertUtils.dp2px(2f),
                    paint);
            paint.setColor(incomeColor);
            paint.setAlpha(255);
            canvas.drawRoundRect(
                    new RectF(startX, offsetY + (float) (chartHeight - ratio * chartHeight), startX + itemWidth, offsetY + chartHeight),
                    ConvertUtils.dp2px(2f),
                    ConvertUtils.dp2px(2f),
                    paint);
            startX = startX + gap + itemWidth;
        }

        // The marker is centred on today's column, using the same 5dp start and itemWidth + gap
        // step as the bars. It sits 10dp below the income row's bottom at 2 × chartHeight + 25dp,
        // and is drawn on every pass.
        canvas.drawText("今", todayIndex * (itemWidth + gap) + (itemWidth / 2) + ConvertUtils.dp2px(5), 2 * chartHeight + ConvertUtils.dp2px(35), textPaint);
    }

    /**
     * setColors sets both colours at once; this setter and setPayColor each set one.
     */
    public void setIncomeColor(int incomeColor) {
        this.incomeColor = incomeColor;
        postInvalidate();
    }

    public void setPayColor(int payColor) {
        this.payColor = payColor;
        postInvalidate();
    }
}
