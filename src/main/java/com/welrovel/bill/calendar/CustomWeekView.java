/*
 * Draws each day cell of a one-week row for the calendar library's week view. A cell shows the day
 * number with that day's bill totals, an optional tinted background scaled to the month's largest
 * amount, and a corner badge for credit repayments, loans, receivables or payables, or
 * fixed-deposit maturity. onDrawText runs the cell: it reads the day's BillNumber from
 * CalendarFragment's static map, filling that map and BillCacheManager's maxima on a miss. It then
 * draws the background, recolors the shared base paints, and hands off to drawAmounts and
 * drawMarkers. These callbacks get no y, so every vertical position is measured from the top of
 * the row.
 */
package com.welrovel.bill.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.manager.ReceiptManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.FixedDepositDateManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CustomWeekView extends WeekView {

    private Paint primaryTextPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private Paint markerPaint = new Paint();
    private Paint markerTextPaint = new Paint();
    private Paint amountPaint = new Paint();

    /**
     * Radius of the corner badge circle.
     */
    private float markerRadius;
    /**
     * Gap used to inset the badge and to lift the scheme dot above the row bottom.
     */
    private int markerOffset;
    private float dotRadius;

    public CustomWeekView(Context context) {
        super(context);
        markerTextPaint.setTextSize(dpToPx(context, 8f));
        markerTextPaint.setColor(Color.WHITE);
        markerTextPaint.setAntiAlias(true);
        markerTextPaint.setFakeBoldText(true);

        primaryTextPaint.setColor(0xFF489DFF);
        primaryTextPaint.setAntiAlias(true);
        primaryTextPaint.setTextAlign(Paint.Align.CENTER);

        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setTextAlign(Paint.Align.CENTER);
        markerPaint.setFakeBoldText(true);
        markerPaint.setColor(Color.WHITE);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        amountPaint.setAntiAlias(true);
        amountPaint.setStyle(Paint.Style.FILL);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xFFEAEAEA);

        markerRadius = dpToPx(getContext(), 7f);
        markerOffset = dpToPx(getContext(), 3f);
        dotRadius = dpToPx(context, 2f);
    }

    // 按金额占最大金额的比例计算背景透明度
    private int calcAlpha(double amount, double maxAmount) {
        // Starts from a 0.05 base, so a day with any amount is always faintly tinted.
        float alpha = 0.05F;
        if (maxAmount > 0) {
            // The amount counts for a third of its share of the maximum, e.g. 300 against a max of
            // 600 gives 0.05 + 0.1667, about 0.217, which becomes alpha 55; an amount equal to the
            // max gives about 97.
            alpha = 0.05F + (float)(amount / 3 / maxAmount);
        }
        // Clamps to the 0–255 alpha range, e.g. three times the max gives 1.05 * 255 = 267, which
        // becomes 255, and a negative amount can drop below 0, which becomes 0.
        int result = (int) (alpha * 255);
        if (result < 0) {
            return 0;
        }
        if (result > 255) {
            return 255;
        }
        return result;
    }

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Copies the base view's lunar text size, which is known only once the view has been
        // measured.
        primaryTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(Color.GRAY);
        }
        // Uses no y offset, so the dot sits three markerOffset steps above the row's bottom edge.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - markerOffset * 3, dotRadius, dotPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // A rounded rectangle inset 3dp on every side with 3dp corners; the amount backgrounds
        // below reuse this exact geometry.
        canvas.drawRoundRect(ConvertUtils.dp2px(3) + x, ConvertUtils.dp2px(3),
                x + mItemWidth -ConvertUtils.dp2px(3), mItemHeight - ConvertUtils.dp2px(3),
                ConvertUtils.dp2px(3),  ConvertUtils.dp2px(3),
                this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The key format must match the keys CalendarFragment stores in billNumberMap.
        String day = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        BillNumber billNumber = CalendarFragment.billNumberMap.get(day);
        // 缓存中没有当天数据时重新查询
        if (billNumber == null) {
            // The database is only queried while a book filter is set; without one, a cache miss
            // leaves billNumber null.
            if (!TextUtils.isEmpty(CalendarFragment.bookFilter)) {
                double billIncome = BillDao.sumSpecialCostInRange(calendar.getTimeInMillis(), CalendarFragment.bookFilter);
                double billOut = BillDao.sumOtherCostInRange(calendar.getTimeInMillis(), CalendarFragment.bookFilter);
                billNumber = new BillNumber();
                billNumber.addIncome(billIncome);
                billNumber.addPay(billOut);
                // Cached so later redraws of this day skip the query, and the month's maxima are
                // updated so background scaling includes this day.
                CalendarFragment.billNumberMap.put(day, billNumber);
                BillCacheManager.updateMaxAmount(calendar.getTimeInMillis(), billNumber);
            }
        }

        // Selected cells are skipped because onDrawSelected has already filled the same rectangle.
        if (SettingAction.isShowCalendarBackground() && !isSelected) {
            if (billNumber != null && (billNumber.getPay() > 0 || billNumber.getIncome() > 0)) {
                // 绘制金额背景;
                MaxAmount maxAmount = BillCacheManager.getMaxAmount(DateUtils.getYear(calendar.getTimeInMillis()), DateUtils.getMonth(calendar.getTimeInMillis()));
                // Background type 0 tints by net balance and draws nothing when income equals pay,
                // e.g. income 500 and pay 200 gives a 300 surplus, scaled against the month's
                // largest positive balance.
                if (SettingAction.getCalendarBackgroundType() == 0 && (billNumber.getIncome() - billNumber.getPay() != 0)) {
                    if (billNumber.getIncome() > billNumber.getPay()) {
                        // 结余为正
                        amountPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                        amountPaint.setAlpha(calcAlpha(billNumber.getIncome() - billNumber.getPay(), maxAmount.getPositiveBalance()));
                    } else {
                        // A net deficit uses the pay color, scaled against the month's largest
                        // negative balance.
                        amountPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                        amountPaint.setAlpha(calcAlpha(billNumber.getPay() - billNumber.getIncome(), maxAmount.getNegativeBalance()));
                    }
                    canvas.drawRoundRect(ConvertUtils.dp2px(3) + x, ConvertUtils.dp2px(3),
                            x + mItemWidth -ConvertUtils.dp2px(3), mItemHeight - ConvertUtils.dp2px(3),
                            ConvertUtils.dp2px(3),  ConvertUtils.dp2px(3),
                            amountPaint);
                } else if (SettingAction.getCalendarBackgroundType() == 1 && billNumber.getIncome() > 0) {
                    amountPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    amountPaint.setAlpha(calcAlpha(billNumber.getIncome(), maxAmount.getIncome()));
                    canvas.drawRoundRect(ConvertUtils.dp2px(3) + x, ConvertUtils.dp2px(3),
                            x + mItemWidth -ConvertUtils.dp2px(3), mItemHeight - ConvertUtils.dp2px(3),
                            ConvertUtils.dp2px(3),  ConvertUtils.dp2px(3),
                            amountPaint);
                } else if (SettingAction.getCalendarBackgroundType() == 2 && billNumber.getPay() > 0) {
                    amountPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    amountPaint.setAlpha(calcAlpha(billNumber.getPay(), maxAmount.getPay()));
                    canvas.drawRoundRect(ConvertUtils.dp2px(3) + x, ConvertUtils.dp2px(3),
                            x + mItemWidth -ConvertUtils.dp2px(3), mItemHeight - ConvertUtils.dp2px(3),
                            ConvertUtils.dp2px(3),  ConvertUtils.dp2px(3),
                            amountPaint);
                }
            }
        }

        // These base paints are fields reused for every cell, so each call sets all their colors
        // again; days after the end of today get a grey number in both branches.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            if (calendar.getTimeInMillis() > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            } else {
                mCurMonthTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            }
            mCurMonthLunarTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mSchemeTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mOtherMonthLunarTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mOtherMonthTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
        } else {
            if (calendar.getTimeInMillis() > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            } else {
                mCurMonthTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.black));
            }
            mCurMonthLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            mSchemeTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mOtherMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            mOtherMonthLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
        }

        // When no BillNumber is available, drawAmounts is skipped, and because it also draws the
        // day number, that cell shows only its markers.
        if (billNumber != null) {
            drawAmounts(billNumber, canvas, calendar, x, isSelected);
        }
        // Markers are drawn last, so the badge lies on top of the background and the text.
        drawMarkers(canvas, calendar, x, isSelected);
    }

    /**
     * Lays out three lines from mTextBaseLine, e.g. with a height of 160: the day number at -40,
     * pay at 0 and income at +32.
     */
    private void drawAmounts(BillNumber number ,Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int top = -mItemHeight / 4;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
            // Both the pay and income lines are drawn whenever either one is non-zero, so a zero
            // side is still formatted and shown.
            if (number.getIncome() != 0 || number.getPay() != 0.0) {
                // Bold is set on a shared paint and is only turned off again in the lunar branch.
                mSelectedLunarTextPaint.setFakeBoldText(true);
                canvas.drawText("-" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number.getPay()),
                        cx,
                        mTextBaseLine,
                        mSelectedLunarTextPaint);
                canvas.drawText("+" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number.getIncome()),
                        cx,
                        mTextBaseLine + mItemHeight / 5,
                        mSelectedLunarTextPaint);
            } else {
                // Without amounts, the lunar line is shown instead, unless the lunar text is
                // hidden in settings.
                if (!SettingAction.isLunarHidden()) {
                    mSelectedLunarTextPaint.setFakeBoldText(false);
                    canvas.drawText(calendar.getLunar(),
                            cx,
                            mTextBaseLine + mItemHeight / 10,
                            mSelectedLunarTextPaint);
                }
            }
        } else {
            // Today gets a single-character label in place of its number.
            String dayText = calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay());
            canvas.drawText(dayText,
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
            if (number.getIncome() != 0 || number.getPay() != 0.0) {
                mCurMonthLunarTextPaint.setFakeBoldText(true);
                // This overrides the color onDrawText gave the shared lunar paint; the lunar
                // branch below sets grey again.
                mCurMonthLunarTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                canvas.drawText("-" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number.getPay()),
                        cx,
                        mTextBaseLine,
                        mCurMonthLunarTextPaint);
                mCurMonthLunarTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                canvas.drawText("+" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number.getIncome()),
                        cx,
                        mTextBaseLine + mItemHeight / 5,
                        mCurMonthLunarTextPaint);
            } else {
                if (!SettingAction.isLunarHidden()) {
                    mCurMonthLunarTextPaint.setFakeBoldText(false);
                    mCurMonthLunarTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.grey));
                    canvas.drawText(calendar.getLunar(),
                            cx,
                            mTextBaseLine + mItemHeight / 10,
                            mCurMonthLunarTextPaint);
                }
            }
        }
    }

    /**
     * Badges are chosen in order: credit repayment, then loan, then receivable or payable. Each
     * later one runs only if no earlier one was drawn, all at the same top-right spot.
     */
    private void drawMarkers(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        String day = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        boolean marked = false;
        // 信用卡
        if (SettingAction.isShowRepaymentBill()
                && CreditBillManager.getInstance().getBillsByRepaymentDay().containsKey(day)) {
            // A bill counts only if it has a positive remind number and its asset exists and is
            // not hidden. The asset must also be shown in every book (empty list) or in the
            // current account book. The loop stops at the first match.
            List<CreditBill> bills = CreditBillManager.getInstance().getBillsByRepaymentDay().get(day);
            boolean draw = false;
            if (bills != null) {
                for (CreditBill bill : bills) {
                    if (bill.getRemindNumber() > 0) {
                        Asset asset = AssetRepository.findAssetWithShowBook(bill.getAssetId());
                        if (asset != null && !asset.isHide()) {
                            if (asset.getShowBook().isEmpty() || asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
                                draw = true;
                                break;
                            }
                        }
                    }
                }
                if (draw) {
                    markerPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.repayment_color));
                    // Centre is inset from the right edge, e.g. with a radius of 14 and an offset
                    // of 6 it sits at x + width - 13 and 15 px from the row top.
                    canvas.drawCircle(x + mItemWidth - markerOffset - markerRadius / 2, -markerOffset + markerRadius * 3 / 2, markerRadius, markerPaint);
                    markerTextPaint.setColor(Color.WHITE);
                    // The text paint keeps its default left alignment, so half the measured width
                    // is subtracted to centre the glyph on the circle.
                    float textWidth = markerTextPaint.measureText("还");
                    canvas.drawText("还",
                            x + mItemWidth - markerOffset - markerRadius / 2 - textWidth / 2,
                            markerOffset + markerRadius,
                            markerTextPaint);
                    marked = true;
                }
            }
        }
        // 借贷
        if (!marked && SettingAction.isShowRepaymentBill()
                && LoanManager.getInstance().getInfosByDate().containsKey(day)) {
            // Loans use the same asset visibility and book checks as credit bills, with no
            // remind-number condition, and share the repayment badge.
            List<LoanInfo> loanInfos = LoanManager.getInstance().getInfosByDate().get(day);
            boolean draw = false;
            if (loanInfos != null) {
                for (LoanInfo loanInfo : loanInfos) {
                    Asset asset = AssetRepository.findAssetWithShowBook(loanInfo.getAssetId());
                    if (asset != null && !asset.isHide()) {
                        if (asset.getShowBook().isEmpty() || asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
                            draw = true;
                            break;
                        }
                    }
                }
                if (draw) {
                    markerPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.repayment_color));
                    canvas.drawCircle(x + mItemWidth - markerOffset - markerRadius / 2, -markerOffset + markerRadius * 3 / 2, markerRadius, markerPaint);
                    markerTextPaint.setColor(Color.WHITE);
                    float textWidth = markerTextPaint.measureText("还");
                    canvas.drawText("还",
                            x + mItemWidth - markerOffset - markerRadius / 2 - textWidth / 2,
                            markerOffset + markerRadius,
                            markerTextPaint);
                    marked = true;
                }
            }
        }
        // 应收应付
        if (!marked && ReceiptManager.getInstance().getLendTypes() != null
                && ReceiptManager.getInstance().getLendTypes().containsKey(day)) {
            // The stored value is unboxed to int; 1 selects the receipt color and label, and any
            // other value gets the repayment badge.
            int type = ReceiptManager.getInstance().getLendTypes().get(day);
            if (type == 1) {
                markerPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.receipt_color));
            } else {
                markerPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.repayment_color));
            }
            canvas.drawCircle(x + mItemWidth - markerOffset - markerRadius / 2, -markerOffset + markerRadius * 3 / 2, markerRadius, markerPaint);
            markerTextPaint.setColor(Color.WHITE);
            if (type == 1) {
                float textWidth = markerTextPaint.measureText("收");
                canvas.drawText("收",
                        x + mItemWidth - markerOffset - markerRadius / 2 - textWidth / 2,
                        markerOffset + markerRadius,
                        markerTextPaint);
            } else {
                float textWidth = markerTextPaint.measureText("还");
                canvas.drawText("还",
                        x + mItemWidth - markerOffset - markerRadius / 2 - textWidth / 2,
                        markerOffset + markerRadius,
                        markerTextPaint);
            }
        }
        // 定期
        if (SettingAction.isShowFixedDepositBill()
                && FixedDepositDateManager.getInstance().getMaturityDates() != null
                && FixedDepositDateManager.getInstance().getMaturityDates().containsKey(day)) {
            // Not gated by marked, so a fixed-deposit maturity badge is drawn over any badge
            // already at this spot.
            markerPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.deposit_color));
            canvas.drawCircle(x + mItemWidth - markerOffset - markerRadius / 2, -markerOffset + markerRadius * 3 / 2, markerRadius, markerPaint);
            markerTextPaint.setColor(Color.WHITE);
            float textWidth = markerTextPaint.measureText("定");
            canvas.drawText("定",
                    x + mItemWidth - markerOffset - markerRadius / 2 - textWidth / 2,
                    markerOffset + markerRadius,
                    markerTextPaint);
        }
    }
}
