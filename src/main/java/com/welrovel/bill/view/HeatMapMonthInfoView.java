/*
 * Draws a compact dot version of a month grid: one circle per calendar slot, seven per row,
 * coloured by mode and faded by each day's square-root share of the month maximum. The caller
 * stores year, month, the per-day amount map and the maxima, then calls setMode, which starts
 * buildValues on a background executor. That build publishes a new list through a volatile field
 * and requests a redraw; onDraw reads the field once. Each slot keeps only its ratio, with no day
 * number or amount.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HeatMapMonthInfoView extends View {

    public static final int MODE_PAY = 1;
    public static final int MODE_INCOME = 2;
    public static final int MODE_BALANCE = 3;

    /**
     * Dot diameter; each slot advances cellSize + cellGap, 11dp, across and down.
     */
    private int cellSize = ConvertUtils.dp2px(8);
    private int cellGap = ConvertUtils.dp2px(3);
    private int year;
    private int month;
    private int cursorX, cursorY;
    /**
     * Keyed by yyyy/MM/dd date strings; a missing day counts as 0.
     */
    public HashMap<String, BillAmount> hashYearDayPay;
    public MaxAmount maxAmount;
    /**
     * volatile because buildValues replaces it from a worker thread while onDraw reads it on the
     * main thread; a published list is not changed afterwards.
     */
    private volatile List<Double> values = new ArrayList<>();
    private int mode = MODE_PAY;
    private Paint paint;

    public HeatMapMonthInfoView(Context context) {
        this(context, null);
    }

    public HeatMapMonthInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeatMapMonthInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
    }

    private void loadDataAsync() {
        // Overlapping builds are not ordered, so after quick successive setMode calls the build
        // that assigns last wins.
        AppExecutors.executeCached(this::buildValues);
    }

    /**
     * Fills one ratio per slot: -2 outside the month, 0 for days without an entry or under a zero
     * maximum, and otherwise the day's square-root share of the matching maximum.
     */
    private void buildValues() {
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
        // weekDay 2 with 30 days leaves 35 - 32 = 3 spare, so five rows stay; weekDay 6 with 31
        // days ends at 42 slots either way.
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
        long day = firstDayMillis;
        // A pay of 25 against a month maximum of 100 gives 5 / 10 = 0.5.
        double maxPay = Math.sqrt(maxAmount.getPay());
        double maxIncome = Math.sqrt(maxAmount.getIncome());
        double maxPositiveBalance = Math.sqrt(maxAmount.getPositiveBalance());
        double maxNegativeBalance = Math.sqrt(maxAmount.getNegativeBalance());
        for (int i = 0; i < count; i++) {
            String key = TimeUtils.millis2String(day, "yyyy/MM/dd");

            if (DateUtils.getMonth(day) != month) {
                // Outside-month marker; onDraw skips it but it still takes a slot.
                values.add(-2D);
            } else {
                if (hashYearDayPay.containsKey(key)) {
                    BillAmount amount = hashYearDayPay.get(key);
                    if (mode == MODE_PAY) {
                        if (maxPay == 0) {
                            values.add(0D);
                        } else {
                            values.add(Math.sqrt(amount.getPay()) / maxPay);
                        }

                    } else if (mode == MODE_INCOME) {
                        if (maxIncome == 0) {
                            values.add(0D);
                        } else {
                            values.add(Math.sqrt(amount.getIncome()) / maxIncome);
                        }
                    } else {
                        if (amount.getIncome() > amount.getPay()) {
                            // Surplus days scale against the largest surplus; deficit and even
                            // days scale against the largest deficit, negated.
                            values.add(Math.sqrt(amount.getIncome() - amount.getPay()) / maxPositiveBalance);
                        } else {
                            values.add(maxNegativeBalance == 0 ? 0D : Math.sqrt(amount.getPay() - amount.getIncome()) * (-1) / maxNegativeBalance);
                        }
                    }
                } else {
                    values.add(0D);
                }
            }
            day = DateUtils.shiftDays(day, 1);
        }

        // Published straight from the worker thread; the volatile write makes the finished list
        // visible to onDraw, and postInvalidate can be called off the main thread.
        this.values = values;
        postInvalidate();
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cursorX = 0;
        cursorY = 0;
        // Read once so the whole draw uses one list even if a build publishes midway.
        List<Double> values = this.values;
        for (int i = 0; i < values.size(); i++) {
            Double value = values.get(i);
            if (value != -2) {
                if (mode == MODE_PAY) {
                    paint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                } else if (mode == MODE_INCOME) {
                    paint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                } else {
                    if (value > 0) {
                        paint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    } else if (value < 0) {
                        paint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    }
                }
                if (value == 0) {
                    paint.setColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                }
                // Alpha from the ratio's magnitude: 0 gives 25, 1 gives 255.
                paint.setAlpha((int) ((Math.abs(value) * 0.9 + 0.1f) * 255));

                // Circle of diameter cellSize centred in its slot.
                canvas.drawCircle(cursorX + cellSize / 2, cursorY + cellSize / 2, cellSize / 2, paint);
            }

            // Wraps after each seventh slot, at index 6, 13, 20 and so on.
            if ((i - 6) % 7 == 0 && i != 0) {
                cursorX = 0;
                cursorY = cursorY + cellGap + cellSize;
            } else {
                cursorX = cursorX + cellGap + cellSize;
            }
        }
    }

    public void setHashYearDayPay(HashMap<String, BillAmount> hashYearDayPay) {
        this.hashYearDayPay = hashYearDayPay;
    }

    public void setMaxAmount(MaxAmount maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * The only setter that rebuilds; the build reads year, month, map and maxima, so they must
     * already be set.
     */
    public void setMode(int mode) {
        this.mode = mode;
        loadDataAsync();
    }


}
