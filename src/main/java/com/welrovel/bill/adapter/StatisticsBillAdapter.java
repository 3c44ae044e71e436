/*
 * Binds one row per parent category: icon, name, share of the total, bill count, a signed amount
 * coloured as income or expense, a progress ring coloured by position, and a comparison line. The
 * comparison line is picked from the item's rate and rateDiff. When showDetail is on, it is hidden
 * and a multi-line detail text is shown instead, with labels that depend on monthOnMonth and
 * samePeriod. The setters only store values and do not notify, so rows already on screen keep
 * their old text until they are rebound.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CircleLineView;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class StatisticsBillAdapter extends BaseQuickAdapter<BillParentType, BaseViewHolder> {

    /**
     * The second percentage in brackets is percent × scale, so 25 and 0.4 give 10 before
     * formatting; 0 leaves the brackets out.
     */
    private float scale;

    /**
     * 是否显示详情
     */
    private boolean showDetail = false;

    /**
     * 是否同可比期
     */
    private boolean samePeriod = false;

    /**
     * 是否为月度对比（否则为年度）
     */
    private boolean monthOnMonth = true;

    public StatisticsBillAdapter(List<BillParentType> data) {
        super(R.layout.item_statistics_bill_data, data);
    }

    /**
     * 追加一行"标签: ±金额  比率%  箭头"格式的详情，比率与差值都为 0 时不追加
     */
    private void appendRateLine(StringBuilder sb, String label, double rate, double diff) {
        // A line is left out only when both numbers are zero; a rate of 0 with a non-zero
        // difference still shows, with "--%" as its rate.
        if (diff != 0 || rate != 0) {
            // The newline goes only between lines, so the text never starts with a blank line.
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(label).append(": ").append(formatRateDiff(rate, diff));
        }
    }

    /**
     * 格式化金额差值和比率：±金额  比率%  箭头
     */
    private String formatRateDiff(double rate, double diff) {
        if (diff == 0 && rate == 0) {
            return "-";
        }
        // Only the sign of diff sets the direction, and zero counts as up; for example, rate
        // -12.34 and diff -50 give "-", the formatted 50, the rate's absolute value rounded to one
        // decimal with "%", and "↓".
        String arrow = diff >= 0 ? "↑" : "↓";
        String rateText = rate != 0 ? (MoneyFormatUtils.roundTo1Decimal(Math.abs(rate)) + "%") : "--%";
        return (diff >= 0 ? "+" : "-") + MoneyFormatUtils.formatMoney(Math.abs(diff))
                + "  " + rateText
                + "  " + arrow;
    }

    /**
     * 格式化纯金额差值（无比率）
     */
    private String formatDiff(double diff) {
        if (diff > 0) {
            return "↑" + MoneyFormatUtils.formatMoney(Math.abs(diff));
        } else if (diff < 0) {
            return "↓" + MoneyFormatUtils.formatMoney(Math.abs(diff));
        }
        return "-";
    }

    /**
     * Selects month labels when true and year labels when false in the detail text.
     */
    public void setMonthOnMonth(boolean monthOnMonth) {
        this.monthOnMonth = monthOnMonth;
    }



    public void setSamePeriod(boolean samePeriod) {
        this.samePeriod = samePeriod;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BillParentType item) {
        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), item.getIconUrl());
        holder.setText(R.id.category, item.getParentCategoryName());
        // With scale 0 only the item's own percentage is shown.
        if (scale == 0) {
            holder.setText(R.id.percent, MoneyFormatUtils.formatAmountShort(item.getPercent()) + "%");
        } else {
            if (item.isIncome()) {
                holder.setText(R.id.percent, MoneyFormatUtils.formatAmountShort(item.getPercent()) + "%(" + MoneyFormatUtils.formatAmountShort(item.getPercent() * scale) + "%)");
            } else {
                holder.setText(R.id.percent, MoneyFormatUtils.formatAmountShort(item.getPercent()) + "%(" + MoneyFormatUtils.formatAmountShort(item.getPercent() * scale) + "%)");
            }
        }

        // The bill count is filled into the bill_num string resource.
        holder.setText(R.id.bill_num, getContext().getString(R.string.bill_num, item.getBillNum()));

        // The amount's sign and colour come from isIncome, and the stored cost's own sign is
        // dropped through abs.
        if (item.isIncome()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(item.getCost())));
        } else {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(item.getCost())));
        }

        CircleLineView circleLineView = holder.findView(R.id.progress_view);
        // The palette index is the adapter position modulo the palette length, so colours repeat
        // after each full cycle; night mode uses the night palette.
        circleLineView.setColor(MyApplication.getInstance().isNightMode() ? ColorTemplate.MATERIAL_COLORS_NIGHT[holder.getAdapterPosition() % ColorTemplate.MATERIAL_COLORS_NIGHT.length] : ColorTemplate.MATERIAL_COLORS[holder.getAdapterPosition() % ColorTemplate.MATERIAL_COLORS.length]);
        // The percentage is cut to an int for the ring, so 37.9 draws as 37.
        circleLineView.setProgress((int) item.getPercent(), 1);

        // 环比文字显示（仅在不显示详情时）
        if (item.getRate() == 0 && item.getRateDiff() == 0) {
            // When both rate and difference are zero the line is removed, not left blank.
            holder.setGone(R.id.rate_text, true);
        } else if (item.getRate() != 0 && !(item.getRate() > 1000)) {
            holder.setVisible(R.id.rate_text, true);
            String percent;
            // The arrow follows the sign of rateDiff, while the printed rate keeps its own sign.
            if (item.getRateDiff() > 0) {
                percent = "↑" + MoneyFormatUtils.roundTo2Decimals(item.getRate()) + "% (" + MoneyFormatUtils.formatMoney(Math.abs(item.getRateDiff())) + ")";
            } else {
                percent = "↓" + MoneyFormatUtils.roundTo2Decimals(item.getRate()) + "% (" + MoneyFormatUtils.formatMoney(Math.abs(item.getRateDiff())) + ")";
            }
            // An increase counts as good for income and bad for expense, which flips the colours
            // between the two cases; here the sign of the rate decides it.
            if (item.isIncome()) {
                if (item.getRate() > 0) {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                } else {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                }
            } else {
                if (item.getRate() > 0) {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                } else {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                }
            }
            holder.setText(R.id.rate_text, percent);
        } else {
            // Amount-only form: here the sign of rateDiff picks both the arrow and the colour.
            holder.setVisible(R.id.rate_text, true);
            if (item.isIncome()) {
                if (item.getRateDiff() > 0) {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    holder.setText(R.id.rate_text, "↑" + MoneyFormatUtils.formatMoney(Math.abs(item.getRateDiff())));
                } else {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    holder.setText(R.id.rate_text, "↓" + MoneyFormatUtils.formatMoney(Math.abs(item.getRateDiff())));
                }
            } else {
                if (item.getRateDiff() > 0) {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    holder.setText(R.id.rate_text, "↑" + MoneyFormatUtils.formatMoney(Math.abs(item.getRateDiff())));
                } else {
                    holder.setTextColor(R.id.rate_text, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    holder.setText(R.id.rate_text, "↓" + MoneyFormatUtils.formatMoney(Math.abs(item.getRateDiff())));
                }
            }
        }

        // 展开后的同比/环比详情
        TextView detailInfo = holder.findView(R.id.detail_info);
        // findView yields null when the layout has no such view, and then the detail step is
        // skipped.
        if (detailInfo != null) {
            if (showDetail) {
                StringBuilder sb = new StringBuilder();
                // Month mode shows either last month's same period plus month-on-month, or
                // month-on-month plus year-on-year. Year mode shows either last year's same period
                // plus year-on-year, or year-on-year alone.
                if (monthOnMonth) {
                    if (samePeriod) {
                        // 上月同期 = getSamePeriodRate/Diff, 环比上月 = getRate/Diff
                        appendRateLine(sb, "上月同期", item.getSamePeriodRate(), item.getSamePeriodDiff());
                        appendRateLine(sb, "环比上月", item.getRate(), item.getRateDiff());
                    } else {
                        appendRateLine(sb, "环比上月", item.getRate(), item.getRateDiff());
                        appendRateLine(sb, "同比去年", item.getYearOnYearRate(), item.getYearOnYearDiff());
                    }
                } else {
                    if (samePeriod) {
                        // 去年同期 = getSamePeriodRate/Diff, 环比上年 = getRate/Diff
                        appendRateLine(sb, "去年同期", item.getSamePeriodRate(), item.getSamePeriodDiff());
                        appendRateLine(sb, "环比上年", item.getRate(), item.getRateDiff());
                    } else {
                        appendRateLine(sb, "环比上年", item.getRate(), item.getRateDiff());
                    }
                }
                // If every comparison was zero, the detail view is hidden, and the rate line below
                // is still hidden.
                if (sb.length() > 0) {
                    detailInfo.setText(sb.toString());
                    detailInfo.setVisibility(View.VISIBLE);
                } else {
                    detailInfo.setVisibility(View.GONE);
                }
                // 展开详情后隐藏 rate_text
                holder.setGone(R.id.rate_text, true);
            } else {
                detailInfo.setVisibility(View.GONE);
            }
        }
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
