/*
 * Custom month-grid renderer for the calendar library. For each day cell it draws a selection box
 * and scheme dot, the day number with either that day's pay and income or the lunar text, an
 * optional tinted background and a small corner badge. Daily totals come from the static
 * CalendarFragment.billNumberMap, keyed by yyyy-MM-dd. A missing day is summed from the database
 * for CalendarFragment.bookFilter, stored in that map and passed to BillCacheManager, whose
 * monthly maxima then scale the background alpha through calcAlpha. Badges read the credit-bill,
 * loan, receipt and fixed-deposit managers by the same date key.
 */
package com.welrovel.bill.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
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

public class ActivityMonthView extends MonthView {

    /**
     * White, bold, 8dp text for the single character inside each corner badge.
     */
    private Paint badgeTextPaint = new Paint();
    private float pointRadius;
    private Paint primaryTextPaint = new Paint();
    private Paint pointPaint = new Paint();

    private Paint backgroundPaint = new Paint();

    /**
     * Color and alpha are set per cell just before each background draw.
     */
    private Paint amountBackgroundPaint = new Paint();

    /**
     * Pixel values converted from 3dp and 7dp in the constructor; drawBadges derives every badge
     * position and size from these two.
     */
    private int badgeMargin;
    private float badgeRadius;
    private Paint badgePaint = new Paint();

    public ActivityMonthView(Context context) {
        super(context);
        this.badgeTextPaint.setTextSize(dp2px(context, 8));
        // -1 is the ARGB int for opaque white.
        this.badgeTextPaint.setColor(-1);
        this.badgeTextPaint.setAntiAlias(true);
        this.badgeTextPaint.setFakeBoldText(true);

        this.primaryTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
        this.primaryTextPaint.setAntiAlias(true);
        this.primaryTextPaint.setTextAlign(Paint.Align.CENTER);

        this.badgePaint.setAntiAlias(true);
        this.badgePaint.setStyle(Paint.Style.FILL);
        this.badgePaint.setTextAlign(Paint.Align.CENTER);
        this.badgePaint.setFakeBoldText(true);
        this.badgePaint.setColor(-1);

        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.backgroundLight));

        this.pointPaint.setAntiAlias(true);
        this.pointPaint.setStyle(Paint.Style.FILL);
        this.pointPaint.setTextAlign(Paint.Align.CENTER);
        this.pointPaint.setColor(AppHelper.getPrimaryColor(getContext()));

        this.amountBackgroundPaint.setAntiAlias(true);
        this.amountBackgroundPaint.setStyle(Paint.Style.FILL);

        this.badgeRadius = dp2px(getContext(), 7);
        this.badgeMargin = dp2px(getContext(), 3);

        this.pointRadius = dp2px(context, 2);


    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 2dp at density 2.75 gives 5.5
     * + 0.5 = 6.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot is white on a selected cell, so it shows on the selection box, and grey
        // elsewhere. It is centred horizontally and sits three badge margins above the cell
        // bottom, e.g. 27px up for a 9px margin.
        if (isSelected(calendar)) {
            this.pointPaint.setColor(-1);
        } else {
            this.pointPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
        }
        // 在格子底部居中绘制标记圆点
        canvas.drawCircle(x + (mItemWidth / 2), (y + mItemHeight) - (this.badgeMargin * 3), pointRadius, this.pointPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Inset by 3dp on every side with a 3dp corner radius; the background branches in
        // onDrawText use the same rectangle, so both shapes line up.
        canvas.drawRoundRect(x + ConvertUtils.dp2px(3F), y + ConvertUtils.dp2px(3F), (x + mItemWidth) - ConvertUtils.dp2px(3F), (y + mItemHeight) - ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // This yyyy-MM-dd string is the key shared by billNumberMap and every badge lookup in
        // drawBadges.
        String date = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        BillNumber billNumber = CalendarFragment.billNumberMap.get(date);
        // 缓存中没有时查询当天收支
        if (billNumber == null && !TextUtils.isEmpty(CalendarFragment.bookFilter)) {
            // Reached only on a cache miss while a book filter is set; with an empty bookFilter
            // nothing is queried and billNumber stays null.
            double income = BillDao.sumSpecialCostInRange(calendar.getTimeInMillis(),
                    CalendarFragment.bookFilter);
            double pay = BillDao.sumOtherCostInRange(calendar.getTimeInMillis(),
                    CalendarFragment.bookFilter);
            billNumber = new BillNumber();
            billNumber.addIncome(income);
            billNumber.addPay(pay);
            // The entry is stored even when both sums are zero, so later redraws of the day read
            // the map instead of querying again. The same totals also update the month's maxima
            // used below.
            CalendarFragment.billNumberMap.put(date, billNumber);
            // 保存緩存數據
            BillCacheManager.updateMaxAmount(calendar.getTimeInMillis(), billNumber);
        }

        // A background is drawn only when the setting is on, the cell is unselected and some pay
        // or income exists; the selected cell shows only its selection box.
        if (SettingAction.isShowCalendarBackground() && !isSelected && billNumber != null && (billNumber.getPay() > 0 || billNumber.getIncome() > 0)) {
            //x y 标记开始格子的x y坐标
            //mItemWidth格子的宽，mItemHeight格子的高
            MaxAmount maxAmount = BillCacheManager.getMaxAmount(DateUtils.getYear(calendar.getTimeInMillis()),
                    DateUtils.getMonth(calendar.getTimeInMillis()));
            // 自定义画背景
            if (SettingAction.getCalendarBackgroundType() == 0 && billNumber.getIncome() - billNumber.getPay() != 0) {
                // Reached only for type 0 with a nonzero net. The sign of the net picks the income
                // or pay color and the matching monthly maximum balance. For example, income 500
                // and pay 200 give a net of 300, scaled against the largest positive balance. A
                // day where income equals pay gets no background.
                if (billNumber.getIncome() > billNumber.getPay()) {
                    amountBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    // 结余背景深浅 以最大正结余为基准
                    amountBackgroundPaint.setAlpha(calcAlpha(billNumber.getIncome() - billNumber.getPay(), maxAmount.getPositiveBalance()));
                } else {
                    amountBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    // 结余背景深浅 以最大负结余为基准
                    amountBackgroundPaint.setAlpha(calcAlpha(billNumber.getPay() - billNumber.getIncome(), maxAmount.getNegativeBalance()));
                }
                // Drawn before the texts later in this method, so the amounts stay on top of the
                // tint.
                canvas.drawRoundRect(x + ConvertUtils.dp2px(3F),
                        y + ConvertUtils.dp2px(3F),
                        (x + mItemWidth) - ConvertUtils.dp2px(3F),
                        (y + mItemHeight) - ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), amountBackgroundPaint);
            } else if (SettingAction.getCalendarBackgroundType() == 1 && billNumber.getIncome() > 0) {
                // Type 1 ignores pay: a day with income 100 and pay 400 still gets an income tint,
                // scaled against the month's highest income.
                amountBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                // 收入背景深浅 以收入最大值为基准
                amountBackgroundPaint.setAlpha(calcAlpha(billNumber.getIncome(), maxAmount.getIncome()));
                canvas.drawRoundRect(x + ConvertUtils.dp2px(3F),
                        y + ConvertUtils.dp2px(3F),
                        (x + mItemWidth) - ConvertUtils.dp2px(3F),
                        (y + mItemHeight) - ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), amountBackgroundPaint);
            } else if (SettingAction.getCalendarBackgroundType() == 2 && billNumber.getPay() > 0){
                // Type 2 mirrors type 1, using pay alone and the month's highest pay.
                amountBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                // 支出背景深浅 以支出最大值为基准
                amountBackgroundPaint.setAlpha(calcAlpha(billNumber.getPay(), maxAmount.getPay()));
                canvas.drawRoundRect(x + ConvertUtils.dp2px(3F),
                        y + ConvertUtils.dp2px(3F),
                        (x + mItemWidth) - ConvertUtils.dp2px(3F),
                        (y + mItemHeight) - ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), ConvertUtils.dp2px(3F), amountBackgroundPaint);
            }
        }


        // 周末 当月与非当月
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            // Days after the end of today are dimmed to dark grey in both branches; today and
            // earlier days get the weekend or normal color.
            if (calendar.getTimeInMillis() > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                this.mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.darkGrey));
            } else {
                this.mCurMonthTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            }
            // These inherited paints are reused for every cell, so each branch sets all of them;
            // skipping one would carry the previous cell's color into this one.
            this.mCurMonthLunarTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            this.mSchemeTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            this.mOtherMonthLunarTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            this.mOtherMonthTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
        } else {
            if (calendar.getTimeInMillis() > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                this.mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.darkGrey));
            } else {
                this.mCurMonthTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.black));
            }
            this.mCurMonthLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.darkGrey));
            // Paint mSchemeTextPaint keeps the primary color on every cell, whether weekend or not.
            this.mSchemeTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            this.mOtherMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.darkGrey));
            this.mOtherMonthLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.darkGrey));
        }

        // 日历中间展示收入支出信息
        if (billNumber != null) {
            // The day number is drawn inside drawDayInfo as well, so it appears only for cells
            // that have a map entry.
            drawDayInfo(billNumber, canvas, calendar, x, y, isSelected);
        }

        // 绘制角标
        drawBadges(canvas, calendar, x, y);
    }

    @Override
    protected void onPreviewHook() {
        // 与农历画笔保持相同文字大小
        primaryTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
    }

    public void clearCache() {

    }

    /**
     * Draws the badges in the top-right corner. A credit-bill badge skips the loan and receipt
     * badges, a loan badge the receipt badge; the deposit badge is drawn over any earlier one.
     */
    private void drawBadges(Canvas canvas, Calendar calendar, int x, int y) {
        String date = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        // marked becomes true only when a badge is actually drawn. A credit-bill list whose
        // entries are all filtered out therefore still lets the loan or receipt badge through.
        boolean marked = false;

        // 绘制信用卡账单
        if (SettingAction.isShowRepaymentBill() && CreditBillManager.getInstance().getBillsByRepaymentDay().containsKey(date)) {
            List<CreditBill> creditBills = CreditBillManager.getInstance().getBillsByRepaymentDay().get(date);
            if (creditBills != null) {

                for (CreditBill creditBill : creditBills) {
                    // 如果信用卡账单没有需要还款的 不显示
                    if (creditBill.getRemindNumber() <= 0) {
                        continue;
                    }
                    // An empty showBook means the account shows in every book; otherwise it must
                    // contain the current book's id for the badge to appear.
                    Asset asset = AssetRepository.findAssetById(creditBill.getAssetId());
                    // 若账户不存在、已隐藏或不在当前账本显示则不显示
                    if (asset == null || asset.isHide() || !(asset.getShowBook().isEmpty() || asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()))) {
                        continue;
                    }
                    // 设置账号气泡颜色
                    badgePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.repayment_color));
                    // The circle centre is half a radius in from the right edge minus the margin,
                    // and 1.5 radii below the top minus the margin. With a 9px margin and a 21px
                    // radius that is x + width - 19.5 and y + 22.5.
                    canvas.drawCircle(x + mItemWidth - this.badgeMargin - (this.badgeRadius / 2.0f),
                            (y - this.badgeMargin) + ((this.badgeRadius * 3.0f) / 2.0f), this.badgeRadius, this.badgePaint);
                    this.badgeTextPaint.setColor(-1);
                    float textWidth = this.badgeTextPaint.measureText("还");
                    // The text baseline is y + margin + radius, y + 30 in that example.
                    // Subtracting half the measured width centres the glyph on the circle, because
                    // this paint keeps the default left alignment.
                    canvas.drawText("还", ((x + mItemWidth) - this.badgeMargin) - (this.badgeRadius / 2.0f) - (textWidth / 2.0F), y + this.badgeMargin + this.badgeRadius, this.badgeTextPaint);
                    marked = true;
                    // The first visible bill draws the badge and stops, so several bills on one
                    // day still produce one badge.
                    break;
                }
            }
        }
        // 绘制贷款
        if (!marked && SettingAction.isShowRepaymentBill() && LoanManager.getInstance().getInfosByDate().containsKey(date)) {
            // Uses the same repayment color, 还 text and visibility rule as the credit-bill block.
            List<LoanInfo> loanInfos = LoanManager.getInstance().getInfosByDate().get(date);
            if (loanInfos != null) {
                for (LoanInfo loanInfo : loanInfos) {
                    Asset asset = AssetRepository.findAssetById(loanInfo.getAssetId());
                    // 若账户不存在、已隐藏或不在当前账本显示则不显示
                    if (asset == null || asset.isHide() || !(asset.getShowBook().isEmpty() || asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()))) {
                        continue;
                    }
                    // 设置账号气泡颜色
                    badgePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.repayment_color));
                    canvas.drawCircle(x + mItemWidth - this.badgeMargin - (this.badgeRadius / 2.0f),
                            (y - this.badgeMargin) + ((this.badgeRadius * 3.0f) / 2.0f), this.badgeRadius, this.badgePaint);
                    this.badgeTextPaint.setColor(-1);
                    float textWidth = this.badgeTextPaint.measureText("还");
                    canvas.drawText("还", ((x + mItemWidth) - this.badgeMargin) - (this.badgeRadius / 2.0f) - (textWidth / 2.0F), y + this.badgeMargin + this.badgeRadius, this.badgeTextPaint);
                    marked = true;
                    break;
                }
            }
        }
        // 绘制收款 还款
        if (!marked && ReceiptManager.getInstance().getLendTypes() != null) {
            // Receipt badges are not gated by the repayment setting; they only need the lend-type
            // map to exist and contain the date.
            if (ReceiptManager.getInstance().getLendTypes().containsKey(date)) {
                int type = ReceiptManager.getInstance().getLendTypes().get(date);
                // Type 1 gives a receipt-colored badge with 收; every other type value falls back
                // to the repayment color and 还.
                if (type == 1) {
                    badgePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.receipt_color));
                } else {
                    badgePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.repayment_color));
                }
                canvas.drawCircle(x + mItemWidth - this.badgeMargin - (this.badgeRadius / 2.0f),
                        (y - this.badgeMargin) + ((this.badgeRadius * 3.0f) / 2.0f), this.badgeRadius, this.badgePaint);
                this.badgeTextPaint.setColor(-1);
                if (type == 1) {
                    float textWidth = this.badgeTextPaint.measureText("收");
                    canvas.drawText("收", ((x + mItemWidth) - this.badgeMargin) - (this.badgeRadius / 2.0f) - (textWidth / 2.0F), y + this.badgeMargin + this.badgeRadius, this.badgeTextPaint);
                } else {
                    float textWidth = this.badgeTextPaint.measureText("还");
                    canvas.drawText("还", ((x + mItemWidth) - this.badgeMargin) - (this.badgeRadius / 2.0f) - (textWidth / 2.0F), y + this.badgeMargin + this.badgeRadius, this.badgeTextPaint);
                }
            }
        }

        // 存款日期
        if (SettingAction.isShowFixedDepositBill() && FixedDepositDateManager.getInstance().getMaturityDates() != null) {
            // Gated only by the fixed-deposit setting and a non-null maturity map containing the
            // date.
            if (FixedDepositDateManager.getInstance().getMaturityDates().containsKey(date)) {
                // 设置账号气泡颜色
                badgePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.deposit_color));
                canvas.drawCircle(x + mItemWidth - this.badgeMargin - (this.badgeRadius / 2.0f),
                        (y - this.badgeMargin) + ((this.badgeRadius * 3.0f) / 2.0f), this.badgeRadius, this.badgePaint);
                this.badgeTextPaint.setColor(-1);
                float textWidth = this.badgeTextPaint.measureText("定");
                canvas.drawText("定", ((x + mItemWidth) - this.badgeMargin) - (this.badgeRadius / 2.0f) - (textWidth / 2.0F), y + this.badgeMargin + this.badgeRadius, this.badgeTextPaint);
            }
        }

    }

    /**
     * Lays out one cell as a raised day number, with either the lunar text or two amount lines
     * below it. Selected cells use the selected paints, while unselected ones recolor the shared
     * lunar paint for each line.
     */
    private void drawDayInfo(BillNumber billNumber, Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // py lifts the day number a quarter of the cell height, e.g. 30px in a 120px cell. The
        // lunar line sits height/10 (12px) below the base line, and the amount lines sit at the
        // base line and height/5 (24px) below it.
        int py = y - mItemHeight / 4;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + py, mSelectTextPaint);
            // 展示农历
            if (billNumber.getIncome() == 0 && billNumber.getPay() == 0) {
                // 日期下方无内容时展示农历
                if (!SettingAction.isLunarHidden()) {
                    // Paint mSelectedLunarTextPaint is shared with the amount branch, which turns on bold, so bold must
                    // be turned off again before drawing lunar text.
                    mSelectedLunarTextPaint.setFakeBoldText(false);
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
                }
                // 展示当前日期中的收支情况
            } else {
                mSelectedLunarTextPaint.setFakeBoldText(true);
                // When either figure is nonzero both lines are drawn, so a day with only pay still
                // shows a + line with the formatted zero income.
                canvas.drawText("-" + MoneyFormatUtils.formatMoney(billNumber.getPay()), cx, mTextBaseLine + y, mSelectedLunarTextPaint);
                canvas.drawText("+" + MoneyFormatUtils.formatMoney(billNumber.getIncome()), cx, mTextBaseLine + y + mItemHeight / 5, mSelectedLunarTextPaint);
            }
        } else {
            // 绘制阳历文字
            if (calendar.isCurrentDay()) {
                // Today's cell shows 今 in place of the number, drawn with the current-day paint.
                canvas.drawText("今", cx, mTextBaseLine + py, mCurDayTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + py, mCurMonthTextPaint);
            }
            // 展示农历
            if (billNumber.getIncome() == 0 && billNumber.getPay() == 0) {
                // 日期下方无内容时展示农历
                if (!SettingAction.isLunarHidden()) {
                    // Paint mCurMonthLunarTextPaint is also set to bold and to money colors in the amount branch, so
                    // both its style and color are reset before drawing lunar text.
                    mCurMonthLunarTextPaint.setFakeBoldText(false);
                    mCurMonthLunarTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.grey));
                    canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mCurMonthLunarTextPaint);
                }
                // 展示当前日期中的收支情况
            } else {
                mCurMonthLunarTextPaint.setFakeBoldText(true);
                // One paint draws both amount lines, so its color is switched between the pay draw
                // and the income draw.
                mCurMonthLunarTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                canvas.drawText("-" + MoneyFormatUtils.formatMoney(billNumber.getPay()), cx, mTextBaseLine + y, mCurMonthLunarTextPaint);
                mCurMonthLunarTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                canvas.drawText("+" + MoneyFormatUtils.formatMoney(billNumber.getIncome()), cx, mTextBaseLine + y + mItemHeight / 5, mCurMonthLunarTextPaint);
            }
        }
    }

    /**
     * Maps a non-negative amount to an alpha from 12 to 255: a 5% floor plus a third of the
     * amount's share of the base, times 255, truncated. Amount 300 against base 900 gives (0.05 +
     * 0.111) × 255 ≈ 41. An amount equal to the base gives 97, and a base of zero or less leaves
     * only the floor, 12. The upper clamp is reached from 2.85 times the base.
     */
    private int calcAlpha(double amount, double baseAmount) {
        float baseAlpha = 0.05f;
        if (baseAmount > 0) {
            baseAlpha += (float) (amount / 3.0 / baseAmount);
        }
        int result = (int) (baseAlpha * 255);
        if (result < 0) {
            return 0;
        }
        if (result > 255) {
            return 255;
        }
        return result;
    }

}
