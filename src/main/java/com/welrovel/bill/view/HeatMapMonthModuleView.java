/*
 * Draws a month as rounded squares, seven per row, sized to fill the view height, coloured by mode
 * and faded by each day's square-root share of the month's own maximum. buildValues gathers
 * per-day income and pay itself. It fills the shared HomeFragment.billNumberCache from BillDao for
 * in-month days missing there, derives the maxima from the cache in a first pass, and turns each
 * day into a ratio in a second. It runs on a background executor after setMode and publishes only
 * if the mode still matches, checked under the lock setMode takes. Pay and income colours can be
 * changed at any time and only cause a redraw.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HeatMapMonthModuleView extends View {

    public static final int MODE_PAY = 1;
    public static final int MODE_INCOME = 2;
    public static final int MODE_BALANCE = 3;

    /**
     * 0 means the size is not measured yet. onDraw derives it from the view height and the row
     * count of the values it draws.
     */
    private int cellSize = 0;
    private int cellGap = ConvertUtils.dp2px(3);
    private int year;
    private int month;
    private int cursorX, cursorY;
    /**
     * volatile because buildValues publishes from a worker thread and onDraw reads on the main
     * thread.
     */
    private volatile List<Double> values = new ArrayList<>();
    private int mode = MODE_PAY;
    private Paint paint;
    /**
     * Start as the skin's pay and income colours and are read at draw time, so replacing them
     * needs only a redraw.
     */
    int payColor;
    int incomeColor;

    public HeatMapMonthModuleView(Context context) {
        this(context, null);
    }

    public HeatMapMonthModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeatMapMonthModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        payColor = SkinCompatResources.getColor(getContext(), R.color.moneyPay);
        incomeColor = SkinCompatResources.getColor(getContext(), R.color.moneyIncome);
    }

    private void loadDataAsync() {
        AppExecutors.executeCached(this::buildValues);
    }

    /**
     * Runs off the main thread, so any BillDao queries it makes stay off it too. Each maximum is
     * raised to at least every in-month day's value before scaling, so no day's share exceeds 1 in
     * magnitude.
     */
    private void buildValues() {
        // The mode asked for, read once, so a setMode during the build does not mix two modes.
        int mode = this.mode;
        // 获取设置的一周起始日
        int weekStart = SettingAction.getWeekStart();
        // 获取该月的第一天是星期几
        int weekDay = DateUtils.getFirstWeekdayOfMonth(year, month - 1);
        // 以设置的一周第一天作为基础，转换当前月第一天星期信息
        if (weekStart == 2) {
            if (weekDay == 7) {
                weekDay = 0;
            }
        } else {
            weekDay = (weekDay - 1) - weekStart;
        }
        // 该月第一天星期信息为负则表示是属于上一个月，需要进行加7处理，并且需要 6 行数据
        int lines = 5;
        if (weekDay < 0) {
            weekDay = weekDay + 7;
            lines = 6;
        }
        // 表格数据只显示到最后一行
        int count = lines * 7;
        // 该月总天数
        int maxDayCount = DateUtils.getMaxDayOfMonthOf(year, month - 1);
        if (count - (weekDay + maxDayCount) >= 7) {
            count -= 7;
        } else {
            if (weekDay + maxDayCount > count) {
                count += 7;
            }
        }
        // 获取需要显示表格中的第一天
        long firstDayMillis = DateUtils.getDateMillis(year, month, 1);
        firstDayMillis = DateUtils.shiftDays(firstDayMillis, weekDay * (-1));

        // 循环构建表格数据
        List<Double> values = new ArrayList<>();

        MaxAmount maxAmount = new MaxAmount();
        long day = firstDayMillis;
        for (int i = 0; i < count; i++) {
            // The cache uses yyyy-MM-dd keys, unlike the yyyy/MM/dd maps the other heat-map views
            // read.
            String key = TimeUtils.millis2String(day, "yyyy-MM-dd");
            if (DateUtils.getMonth(day) == month) {
                // A miss costs two queries for that day; the result stays in the shared cache, so
                // later builds and other modes reuse it.
                if (!HomeFragment.billNumberCache.containsKey(key)) {
                    // 获取每天的收入+记账金额
                    double calculateAmount = BillDao.getBookPeriodIncome(day);
                    // 获取每天的支出
                    double expenditure = BillDao.sumDailyExpense(day);
                    // 记录
                    BillNumber number = new BillNumber();
                    number.addIncome(calculateAmount);
                    number.addPay(expenditure);
                    HomeFragment.billNumberCache.put(key, number);
                }
                BillNumber number = HomeFragment.billNumberCache.get(key);
                if (maxAmount.getPay() < number.getPay()) {
                    maxAmount.setPay(number.getPay());
                }
                if (maxAmount.getIncome() < number.getIncome()) {
                    maxAmount.setIncome(number.getIncome());
                }
                // An even day counts toward the deficit maximum with 0, which never raises it.
                if (number.getIncome() > number.getPay()) {
                    if (maxAmount.getPositiveBalance() < (number.getIncome() - number.getPay()))
                        maxAmount.setPositiveBalance(number.getIncome() - number.getPay());
                } else {
                    if (maxAmount.getNegativeBalance() < (number.getPay() - number.getIncome())) {
                        maxAmount.setNegativeBalance(number.getPay() - number.getIncome());
                    }
                }
            }
            day = DateUtils.shiftDays(day, 1);
        }

        double maxPay = Math.sqrt(maxAmount.getPay());
        double maxIncome = Math.sqrt(maxAmount.getIncome());
        double maxPositiveBalance = Math.sqrt(maxAmount.getPositiveBalance());
        double maxNegativeBalance = Math.sqrt(maxAmount.getNegativeBalance());
        day = firstDayMillis;
        for (int i = 0; i < count; i++) {
            String key = TimeUtils.millis2String(day, "yyyy-MM-dd");

            if (DateUtils.getMonth(day) != month) {
                values.add(-2D);
            } else {
                // The first pass put every in-month key, so this holds unless the cache loses an
                // entry between the passes.
                if (HomeFragment.billNumberCache.containsKey(key)) {
                    BillNumber number = HomeFragment.billNumberCache.get(key);
                    if (mode == MODE_PAY) {
                        if (maxPay == 0) {
                            values.add(0D);
                        } else {
                            values.add(Math.sqrt(number.getPay()) / maxPay);
                        }

                    } else if (mode == MODE_INCOME) {
                        if (maxIncome == 0) {
                            values.add(0D);
                        } else {
                            values.add(Math.sqrt(number.getIncome()) / maxIncome);
                        }
                    } else {
                        if (number.getIncome() > number.getPay()) {
                            // The first pass raised the positive maximum to at least this day's
                            // surplus, so this divisor is above 0.
                            values.add(Math.sqrt(number.getIncome() - number.getPay()) / maxPositiveBalance);
                        } else {
                            values.add(maxNegativeBalance == 0 ? 0D : Math.sqrt(number.getPay() - number.getIncome()) * (-1) / maxNegativeBalance);
                        }
                    }
                } else {
                    values.add(0D);
                }
            }
            day = DateUtils.shiftDays(day, 1);
        }

        // Locking on this pairs with setMode, so the mode check and the list swap cannot
        // interleave with a mode change.
        synchronized (this) {
            // A later setMode asked for another mode; its own build shows that one, so an older
            // build that ends last changes nothing.
            if (mode != this.mode) return;
            this.values = values;
        }
        // A discarded build returns before this, so only a published list causes a redraw.
        postInvalidate();
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /**
     * Unsynchronized read of the mode last requested, which may be ahead of the values currently
     * drawn.
     */
    public int getMode() {
        return mode;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Double> values = this.values;

        // Computed at each draw from the row count of the values, so a month with more rows still
        // fits the height.
        if (!values.isEmpty() && values.size() / 7 != 0) {
            // A 300 px tall view with 35 values has 5 rows, so cells are 300 / 5 - 9 = 51 px at 3x
            // density and five rows of cell plus gap fill the height; the size check keeps a list
            // shorter than seven from dividing by zero.
            cellSize = getHeight() / (values.size() / 7) - cellGap;
        }

        cursorX = 0;
        cursorY = 0;
        for (int i = 0; i < values.size(); i++) {
            Double value = values.get(i);
            if (value != -2) {
                if (mode == MODE_PAY) {
                    paint.setColor(payColor);
                } else if (mode == MODE_INCOME) {
                    paint.setColor(incomeColor);
                } else {
                    if (value > 0) {
                        paint.setColor(incomeColor);
                    } else if (value < 0) {
                        paint.setColor(payColor);
                    }
                }
                if (value == 0) {
                    paint.setColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                }
                paint.setAlpha((int) ((Math.abs(value) * 0.9 + 0.1f) * 255));

                // No inset inside the slot; spacing comes only from cellGap in the cursor step.
                canvas.drawRoundRect(new RectF(cursorX, cursorY, cursorX + cellSize, cursorY + cellSize), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), paint);
            }

            // Wraps after index 6, 13, 20 and so on; -6 % 7 is -6 in Java, so index 0 does not
            // wrap.
            if ((i - 6) % 7 == 0) {
                cursorX = 0;
                cursorY = cursorY + cellGap + cellSize;
            } else {
                cursorX = cursorX + cellGap + cellSize;
            }
        }
    }

    public void setIncomeColor(int incomeColor) {
        this.incomeColor = incomeColor;
        postInvalidate();
    }

    public void setMode(int mode) {
        // Holds the lock buildValues takes for its check, so a build past its check publishes
        // first and any later check sees the new mode.
        synchronized (this) {
            this.mode = mode;
        }
        // Each call starts a fresh build; a build for an older mode still runs but is dropped at
        // the end.
        loadDataAsync();
    }

    /**
     * Ratios do not depend on colour, so a repaint is enough.
     */
    public void setPayColor(int payColor) {
        this.payColor = payColor;
        postInvalidate();
    }
}
