/*
 * Draws one month as a seven-column calendar grid and reports taps on a day to a listener. Each
 * day shows its number, a rounded square whose colour and opacity follow that day's pay, income or
 * balance, and the signed amount. The caller stores year, month, the per-day amount map and the
 * month maxima, then calls setMode, which is the only call that rebuilds. buildCells then runs on
 * a background executor, reads those fields, and posts the finished cell list back to the main
 * thread for a relayout and redraw. onDraw and onTouchEvent share one row-major layout whose row
 * pitch is cellSize plus 20dp, so drawing and hit testing line up.
 */
package com.welrovel.bill.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HeatMapMonthDetailView extends View {

    public static final int MODE_PAY = 1;
    public static final int MODE_INCOME = 2;
    public static final int MODE_BALANCE = 3;

    /**
     * Overwritten in the constructor with (screen width - 20dp) / 7, so this dp value never
     * reaches drawing; a 1080 px screen at 3x density gives (1080 - 60) / 7 = 145 px.
     */
    private int cellSize = ConvertUtils.dp2px(45);
    private int cellPadding = ConvertUtils.dp2px(5);
    private int year;
    private int month;
    /**
     * Pen position for onDraw, reset at the start of every draw; it carries no meaning between
     * draws.
     */
    private int cursorX, cursorY;
    protected Paint textPaint = new Paint();
    protected Paint amountTextPaint = new Paint();
    /**
     * Per-day amounts keyed by a yyyy/MM/dd date string; days missing from the map are drawn as
     * zero.
     */
    public HashMap<String, BillAmount> hashYearDayPay;
    /**
     * Scale for every ratio; buildCells dereferences it without a null check, so it must be set
     * before setMode.
     */
    public MaxAmount maxAmount;
    /**
     * Replaced as a whole on the main thread when a build finishes; a build fills its own local
     * list and never touches this one.
     */
    private  List<DayCell> cells = new ArrayList<>();
    private int mode = MODE_PAY;
    /**
     * Grid height in pixels, written by buildCells on the worker thread and read by onMeasure.
     */
    private int contentHeight;
    private Paint fillPaint;
    /**
     * Set on each down event and cleared once a move drifts too far vertically; only a gesture
     * that keeps it true reaches the listener.
     */
    boolean isTap = true;

    private OnDayClickListener callback;

    public HeatMapMonthDetailView(Context context) {
        this(context, null);
    }

    public HeatMapMonthDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeatMapMonthDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 格数根据屏幕宽度进行计算，每个方格大小以及方格上下左右的padding
        cellSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(10) * 2 ) / 7;

        // The colour set here is only a starting value; onDraw sets the fill colour for each
        // square before drawing it.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));

        // Centre alignment lets drawText take the cell's horizontal middle as its x.
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.grey));
        textPaint.setTextSize(ConvertUtils.dp2px(12));

        amountTextPaint.setAntiAlias(true);
        amountTextPaint.setTextAlign(Paint.Align.CENTER);
        amountTextPaint.setTextSize(ConvertUtils.dp2px(8));
    }

    private void loadDataAsync() {
        // Nothing cancels an earlier run, so after two quick setMode calls the build that posts
        // last decides what is shown.
        AppExecutors.executeCached(this::buildCells);
    }

    private void refreshView() {
        // A relayout is needed because contentHeight may differ from the last build; a redraw
        // alone would keep the old height.
        requestLayout();
        postInvalidate();
    }

    /**
     * Builds the cells for the stored year and month in the current mode. The grid starts on the
     * first slot of the row holding day 1, so leading cells belong to the previous month and
     * trailing cells to the next; both become placeholders.
     */
    private void buildCells() {
        // 获取设置的一周起始日
        int weekStart = SettingAction.getWeekStart();
        // 获取该月的第一天是星期几
        int weekDay = DateUtils.getFirstWeekdayOfMonth(year, month - 1);
        // 以设置的一周第一天作为基础，转换当前月第一天星期信息
        if (weekStart == 2) {
            // With weekStart 2, a weekday of 7 means no leading cells; any other value is used as
            // the leading count unchanged.
            if (weekDay == 7) {
                weekDay = 0;
            }
        } else {
            // For other week starts the value drops by weekStart + 1; weekStart 1 with weekDay 1
            // gives -1, which the wrap below turns into 6 leading cells.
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
        // Fits the five- or six-row guess to the leading cells plus the month's days: weekDay 0
        // with 28 days leaves 35 - 28 = 7 spare, so a row is dropped and count is 28; weekDay 5
        // with 31 days needs 36 cells, more than 35, so count becomes 42.
        if (count - (weekDay + maxDayCount) >= 7) {
            count -= 7;
        } else {
            if (weekDay + maxDayCount > count) {
                count += 7;
            }
        }
        // 获取需要显示表格中的第一天
        long firstDayMillis = DateUtils.getDateMillis(year, month, 1);
        // Steps back weekDay days so the first cell lands on the first slot of day 1's row.
        firstDayMillis = DateUtils.shiftDays(firstDayMillis, weekDay * (-1));

        // 循环构建表格数据
        List<DayCell> cells = new ArrayList<>();
        long day = firstDayMillis;
        // Maxima and day amounts both pass through a square root, so a day with 100 against a
        // maximum of 400 shades at 10 / 20 = 0.5 rather than 0.25.
        double maxPay = Math.sqrt(maxAmount.getPay());
        double maxIncome = Math.sqrt(maxAmount.getIncome());
        double maxPositiveBalance = Math.sqrt(maxAmount.getPositiveBalance());
        double maxNegativeBalance = Math.sqrt(maxAmount.getNegativeBalance());
        for (int i = 0; i < count; i++) {
            String key = TimeUtils.millis2String(day, "yyyy/MM/dd");

            // Compares with month itself, while the weekday and day-count helpers above get month
            // - 1, so the grid lines up only if those helpers and getDateMillis/getMonth differ by
            // that one-month offset.
            if (DateUtils.getMonth(day) != month) {
                // Placeholder with ratio -2 and day 0; onDraw skips it and onTouchEvent rejects it
                // through its day > 0 check.
                cells.add(new DayCell(-2));
            } else {
                if (hashYearDayPay.containsKey(key)) {
                    BillAmount amount = hashYearDayPay.get(key);
                    if (mode == MODE_PAY) {
                        // A zero maximum would divide by zero, so such a month draws every day at
                        // ratio 0 with no amount.
                        if (maxPay == 0) {
                            cells.add(new DayCell(0, DateUtils.getDayOfMonth(day)));
                        } else {
                            // Pay is stored negated so the label reads as an outflow, while the
                            // ratio stays positive.
                            cells.add(new DayCell(Math.sqrt(amount.getPay()) / maxPay, DateUtils.getDayOfMonth(day), -1 * amount.getPay()));
                        }

                    } else if (mode == MODE_INCOME) {
                        if (maxIncome == 0) {
                            cells.add(new DayCell(0, DateUtils.getDayOfMonth(day)));
                        } else {
                            cells.add(new DayCell(Math.sqrt(amount.getIncome()) / maxIncome, DateUtils.getDayOfMonth(day), amount.getIncome()));
                        }
                    } else {
                        // Surplus days get a positive ratio, deficit days a negative one; an even
                        // day has balance 0 and a ratio equal to 0, so it draws grey without a
                        // label.
                        if (amount.getIncome() > amount.getPay()) {
                            cells.add(new DayCell(Math.sqrt(amount.getIncome() - amount.getPay()) / maxPositiveBalance, DateUtils.getDayOfMonth(day), amount.getIncome() - amount.getPay()));
                        } else {
                            cells.add(new DayCell(maxNegativeBalance == 0 ? 0 : Math.sqrt(amount.getPay() - amount.getIncome()) * (-1) / maxNegativeBalance, DateUtils.getDayOfMonth(day), amount.getIncome() - amount.getPay()));
                        }
                    }
                } else {
                    // Days with no entry: ratio 0 and balance 0, drawn grey at the lowest opacity
                    // with no amount.
                    cells.add(new DayCell(0, DateUtils.getDayOfMonth(day)));
                }
            }
            day = DateUtils.shiftDays(day, 1);
        }
        // One row per seven cells, each the cell height plus a 20dp day-number band; 35 cells of
        // 145 px at 3x density give 5 * (145 + 60) = 1025 px.
        contentHeight = (int) Math.ceil(cells.size() / 7.0) * (cellSize + ConvertUtils.dp2px(20));

        // The list swap happens on the main thread, where onDraw and onTouchEvent read it.
        AppExecutors.postToMain(() -> {
            this.cells = cells;
            refreshView();
        });
    }

    /**
     * Only stores the values; the grid changes at the next setMode.
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }


    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cursorX = 0;
        cursorY = 0;
        int index = 0;
        // Iterates over a snapshot of the current list.
        List<DayCell> temp = new ArrayList<>(cells);
        for (DayCell dayCell : temp) {
            // Placeholders draw nothing but still advance the cursor below, keeping later cells in
            // their columns.
            if (dayCell.getRatio() != -2) {
                // 绘制文字
                canvas.drawText(dayCell.getDay()+"", cursorX + cellSize / 2, cursorY + ConvertUtils.dp2px(20) / 2, textPaint);
                // 绘制矩形
                if (mode == MODE_PAY) {
                    fillPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                } else if (mode == MODE_INCOME) {
                    fillPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                } else {
                    if (dayCell.getRatio() > 0) {
                        fillPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    } else if (dayCell.getRatio() < 0) {
                        fillPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    }
                }
                // A zero ratio overrides the mode colour with grey, so empty days look the same in
                // every mode.
                if (dayCell.getRatio() == 0) {
                    fillPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));
                }
                // Opacity runs from 10% at ratio 0 to full at magnitude 1: ratio 0.5 gives (0.45 +
                // 0.1) * 255 = 140, ratio 0 gives 25.
                fillPaint.setAlpha((int) ((Math.abs(dayCell.getRatio()) * 0.9 + 0.1f) * 255));

                // Square inset by cellPadding on each side and pushed down 10dp, below the day
                // number drawn near the row top.
                canvas.drawRoundRect(cursorX + cellPadding, cursorY + cellPadding + ConvertUtils.dp2px(10), cursorX + cellSize - cellPadding, cursorY + cellSize + ConvertUtils.dp2px(10) - cellPadding, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), fillPaint);

                if (dayCell.getBalance() != 0) {
                    // Above 0.35 the fill is dense enough for white text; lighter squares take the
                    // mode colour.
                    if (Math.abs(dayCell.getRatio()) > 0.35) {
                        amountTextPaint.setColor(Color.WHITE);
                    } else {
                        // 绘制文字
                        if (mode == MODE_PAY) {
                            amountTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                        } else if (mode == MODE_INCOME) {
                            amountTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                        } else {
                            if (dayCell.getRatio() > 0) {
                                amountTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                            } else if (dayCell.getRatio() < 0) {
                                amountTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                            }
                        }
                    }
                    // The baseline sits 5dp below the square's centre, 20dp minus the 5dp padding
                    // against the square's 10dp offset, so the 8dp text falls near its middle.
                    canvas.drawText(MoneyFormatUtils.formatAmountWithUnitOneDecimal(dayCell.getBalance()), cursorX + cellSize / 2, cursorY + ConvertUtils.dp2px(20) + cellSize / 2 - cellPadding, amountTextPaint);
                }
            }

            // (index - 6) % 7 is 0 at 6, 13, 20 and so on, wrapping after every seventh cell; at
            // index 0 Java gives -6, so the first row does not break early.
            if ((index - 6) % 7 == 0) {
                cursorX = 0;
                cursorY = cursorY + cellSize + ConvertUtils.dp2px(20);
            } else {
                cursorX = cursorX + cellSize;
            }
            index++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is whatever size the parent offers, whatever its spec mode; height comes from the
        // last build's contentHeight.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    
    /**
     * Down position, overwritten on up with the release point used for hit testing.
     */
    float downX;
    float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果是多个手指触摸屏幕则不处理
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical drift cancels a tap, and once cancelled it stays so until the next
                // down.
                if (isTap) {
                    // 纵向移动超过阈值则不再视为点击
                    isTap = Math.abs(event.getY() - downY) <= 50;
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = event.getX();
                downY = event.getY();
                if (isTap && callback != null) {
                    // Row from the pitch cellSize + 20dp, column from cellSize: with 145 px cells
                    // at 3x density, x 300 and y 450 give row 2, column 2, index 16.
                    int line = (int) (downY / (cellSize + ConvertUtils.dp2px(20)));
                    int index;
                    index = (int) (downX / cellSize) + (line * 7);
                    // The size check covers taps below the last row; day > 0 drops the other
                    // months' placeholders.
                    if (index < cells.size() && cells.get(index).getDay() > 0) {
                        callback.onDayClick(cells.get(index).getDay());
                    }
                }
        }
        // Consuming every event, down included, keeps the move and up events of the gesture coming
        // to this view.
        return true;
    }

    public void setCallback(OnDayClickListener callback) {
        this.callback = callback;
    }

    public void setHashYearDayPay(HashMap<String, BillAmount> hashYearDayPay) {
        this.hashYearDayPay = hashYearDayPay;
    }

    public void setMaxAmount(MaxAmount maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * The only call that rebuilds, so year, month, map and maxima must be set before it.
     */
    public void setMode(int mode) {
        this.mode = mode;
        loadDataAsync();
    }

    public interface OnDayClickListener {

        void onDayClick(int day);

    }

    /**
     * ratio is -2 for cells outside the month, otherwise the square-root share of the month
     * maximum, negative only for deficit days in balance mode; balance is the signed amount shown.
     */
    public class DayCell {

        /**
         * Stays 0 for placeholders built with the one-argument constructor.
         */
        int day;

        double balance;

        double ratio;

        public DayCell(double ratio) {
            this.ratio = ratio;
        }

        public DayCell(double ratio, int day) {
            this.ratio = ratio;
            this.day = day;
        }

        public DayCell(double ratio, int day, double balance) {
            this.ratio = ratio;
            this.day = day;
            this.balance = balance;
        }

        public int getDay() {
            return day;
        }

        public double getBalance() {
            return balance;
        }

        public double getRatio() {
            return ratio;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }
    }
}
