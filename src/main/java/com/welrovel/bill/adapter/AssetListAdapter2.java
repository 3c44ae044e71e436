/*
 * Binds assets into a list with one layout per item type (2, 1 and 6); BaseMultiItemQuickAdapter
 * reads the type from each Asset. Type 2 rows show the available quota in the remark line, the
 * balance, and a repayment hint drawn from CreditBillManager's bills map and LoanManager's
 * upcoming loans. They also show a two-ring quota gauge. Other rows show the remark and balance,
 * and type 6 rows add the next time found by LendDao. In both branches the cost color is set by
 * sign, then forced black when the asset is outside the total, then greyed when hidden, and masked
 * as "****" only inside MainActivity.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CircleLineView;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class AssetListAdapter2 extends BaseMultiItemQuickAdapter<Asset, BaseViewHolder> {


    /**
     * Maps each item type to its layout. Only types 2, 1 and 6 get a layout here.
     */
    public AssetListAdapter2(List<Asset> data) {
        super(data);
        addItemType(2, R.layout.item_asset_credit_card);
        addItemType(1, R.layout.item_asset_info_child);
        addItemType(6, R.layout.item_asset_lend);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Asset asset) {
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), asset.getCurrentIcon());
        String name = asset.getAssetName();
        if (!TextUtils.isEmpty(asset.getSimpleName())) {
            name = name + "(" + asset.getSimpleName() + ")";
        }
        holder.setText(R.id.name, name);
        // On type 2 rows the remark line joins the available quota with any remark. For example,
        // remainder 2500 and remark "main" give "可用: " + formatDecimal2(2500) + "  main". With a
        // quota of 0, it shows a fixed notice, or the remark alone when there is one.
        if (holder.getItemViewType() == 2) {
            if (asset.getCurrentQuota() != 0) {
                if (TextUtils.isEmpty(asset.getRemark())) {
                    holder.setText(R.id.remark, "可用: " + MoneyFormatUtils.formatDecimal2(asset.getRemainderQuota()));
                } else {
                    holder.setText(R.id.remark, "可用: " + MoneyFormatUtils.formatDecimal2(asset.getRemainderQuota()) + "  " + asset.getRemark());
                }
            } else {
                if (TextUtils.isEmpty(asset.getRemark())) {
                    holder.setText(R.id.remark, "额度未设置");
                } else {
                    holder.setText(R.id.remark, asset.getRemark());
                }
            }
            if (asset.getAssetId() != -1) {
                holder.setGone(R.id.cost, false);
                // The symbol is chosen as in the other branch. Here an empty or null symbol is
                // turned into "", because concatenating a null String would print "null".
                if (!TextUtils.isEmpty(asset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                    String symbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
                    if (TextUtils.isEmpty(symbol)) {
                        symbol = "";
                    }
                    if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                        holder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                    } else {
                        holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                    }
                } else {
                    if (SettingAction.isMultiCurrencyEnabled()) {
                        String symbol = MoneyFormatUtils.getCurrencyCode();
                        if (TextUtils.isEmpty(symbol)) {
                            symbol = "";
                        }
                        if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                            holder.setText(R.id.cost, symbol +  MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                        } else {
                            holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                        }
                    } else {
                        holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                    }
                }
                // Assets outside the total get textColorBlack here, and the check below then sets
                // them to black.
                if (asset.isIntoTotalAsset()) {
                    if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) == 0) {
                        holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
                    } else if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) > 0) {
                        holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    } else {
                        holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    }
                } else {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
                }
            } else {
                holder.setGone(R.id.cost, true);
            }

            if (!asset.isIntoTotalAsset()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            }

            // The mask replaces only the text, after the colors are set. It applies only when the
            // context is MainActivity and numbers are hidden in settings.
            if (getContext() instanceof MainActivity) {
                if (SettingAction.isNumHidden()) {
                    holder.setText(R.id.cost, "****");
                }
            }

            // 还款日
            int dueDay;
            String repayDateKey;
            int today = DateUtils.getDayOfMonth(System.currentTimeMillis());
            int cycleDay;
            // The due day comes from inAccountDate in one of two text forms. The "出账日N" form adds
            // N to the day of month of getDayRange(cycleDay, now).getMaxDay(). The other form
            // strips "每月" and "号" and parses what is left. An empty inAccountDate falls back to
            // the last day of this month.
            if (!TextUtils.isEmpty(asset.getInAccountDate())) {
                if (asset.getInAccountDate().startsWith("出账日")) {
                    cycleDay = 0;
                    if (!TextUtils.isEmpty(asset.getOutAccountDate())) {
                        // cycleDay stays 0 when outAccountDate is empty; otherwise
                        // currentOutAccountDate is parsed. Text that is not a number throws
                        // NumberFormatException.
                        cycleDay = Integer.parseInt(asset.getCurrentOutAccountDate());
                    }
                    dueDay = DateUtils.getDayOfMonth(InstalmentHelper.getDayRange(cycleDay, System.currentTimeMillis()).getMaxDay());
                    dueDay = dueDay + Integer.parseInt(asset.getInAccountDate().replace("出账日", ""));
                    // The sum is pulled back by the previous month's length when it lies at least
                    // that far past today. Example: max day 25 plus N 20 gives 45. With today 10
                    // and a 31-day previous month, 45 - 10 - 31 = 4 ≥ 0, so dueDay becomes 14.
                    // With today 20 the result is negative and 45 stays.
                    if ((dueDay - today - DateUtils.getMaxDayOfMonth(DateUtils.getPreviousMonth(System.currentTimeMillis()))) >= 0) {
                        dueDay = dueDay - DateUtils.getMaxDayOfMonth(DateUtils.getPreviousMonth(System.currentTimeMillis()));
                    }
                } else {
                    dueDay = Integer.parseInt(asset.getInAccountDate().replace("每月", "").replace("号", ""));
                }
            } else {
                dueDay = DateUtils.getMaxDayOfMonth(System.currentTimeMillis());
            }
            int dueDayInterval;
            // A due day already passed this month wraps using this month's length. For example,
            // today 28, due 5 and a 30-day month give 30 - 28 + 5 = 7. Otherwise it is the plain
            // difference, where 0 means today.
            if (today > dueDay) {
                dueDayInterval = DateUtils.getMaxDayOfMonth(System.currentTimeMillis()) - today + dueDay;
            } else {
                dueDayInterval = dueDay - today;
            }
            // The key is the due date as yyyy-MM-dd, a colon and the asset id. It must match how
            // CreditBillManager keys its bills map, or no bill is found.
            repayDateKey = TimeUtils.millis2String(DateUtils.shiftDays(System.currentTimeMillis(), dueDayInterval), "yyyy-MM-dd") + ":" + asset.getAssetId();
            LoanInfo loanInfo = LoanManager.getInstance().getUpcomingByAsset().get(asset.getAssetId());
            // The hint is hidden when the setting is off, or when there is neither a bill under
            // the key nor an upcoming loan for this asset. In the else branch, at least one of
            // creditBill and loanInfo is non-null.
            if (!SettingAction.isShowRepaymentBill() || (!CreditBillManager.getInstance().getBillsByKeyMap().containsKey(repayDateKey) && loanInfo == null)) {
                holder.setGone(R.id.repayment_date, true);
            } else {
                holder.setVisible(R.id.repayment_date, true);
                CreditBill creditBill = CreditBillManager.getInstance().getBillsByKeyMap().get(repayDateKey);
                // This is the interval used when there is no loan. It is compared with
                // dueDayInterval below, so it has to stay above any bill gap shown.
                int loanRepayDayInterval = 100;
                if (loanInfo != null) {
                    // 房贷还款日
                    int loanRepayDueDay = DateUtils.getDayOfMonth(TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日"));
                    if (today > loanRepayDueDay) {
                        loanRepayDayInterval = DateUtils.getMaxDayOfMonth(System.currentTimeMillis()) - today + loanRepayDueDay;
                    } else {
                        loanRepayDayInterval = loanRepayDueDay - today;
                    }
                }

                // The loan hint wins in three cases: there is no bill, the loan falls due sooner,
                // or the bill's remindNumber is at most 0 while a loan exists. Its amount is
                // getCommercialLoanNumber plus getProvidentFundLoanNumber. Otherwise the bill hint
                // shows a fixed paid-off label when remindNumber is at most 0. When something
                // remains, it shows the remindNumber due today or in dueDayInterval days.
                if (creditBill == null || loanRepayDayInterval < dueDayInterval || (creditBill.getRemindNumber() <= 0 && loanInfo != null)) {
                    if (loanRepayDayInterval == 0) {
                        holder.setText(R.id.repayment_date, "今天待还房贷" + MoneyFormatUtils.formatDecimal2(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
                    } else {
                        holder.setText(R.id.repayment_date, loanRepayDayInterval + "天后待还房贷" + MoneyFormatUtils.formatDecimal2(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
                    }
                } else {
                    if (creditBill.getRemindNumber() <= 0) {
                        holder.setText(R.id.repayment_date, "本期已还清");
                    } else {
                        if (dueDayInterval == 0) {
                            holder.setText(R.id.repayment_date, "今天待还" + MoneyFormatUtils.formatDecimal2(creditBill.getRemindNumber()));
                        } else {
                            holder.setText(R.id.repayment_date, dueDayInterval + "天后待还" + MoneyFormatUtils.formatDecimal2(creditBill.getRemindNumber()));
                        }
                    }
                }
            }

            // Here hidden styling also greys repayment_date. The else branch restores black and
            // full alpha but leaves the cost color as chosen above.
            if (asset.isHide()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.repayment_date, SkinCompatResources.getColor(getContext(), R.color.grey));
                ImageView imageView = holder.getView(R.id.icon);
                imageView.setAlpha(0.4f);
            } else {
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.black));
                holder.setTextColor(R.id.repayment_date, SkinCompatResources.getColor(getContext(), R.color.black));
                ImageView imageView = holder.getView(R.id.icon);
                imageView.setAlpha(1f);
            }

            // The first ring is drawn full in a faint color as a track. The second shows the
            // remainder as a percentage of the quota: 2500 of 10000 gives 25. The value is clamped
            // to 0..100, so a negative remainder shows 0. A zero quota skips the division and
            // shows 0.
            CircleLineView progress1 = holder.findView(R.id.progress_view_one);
            CircleLineView progress2 = holder.findView(R.id.progress_view_two);
            progress1.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha10));
            progress1.setProgress(100, 0);
            progress2.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
            if (asset.getCurrentQuota() == 0) {
                progress2.setProgress(0, 0);
            } else {
                int progress = (int) (100 * asset.getRemainderQuota() / asset.getCurrentQuota());
                if (progress > 100) {
                    progress = 100;
                }
                if (progress < 0) {
                    progress = 0;
                }
                progress2.setProgress(progress, 0);
            }

        } else {
            // On non-type-2 rows the remark is shown only when non-empty, with no fallback label.
            if (TextUtils.isEmpty(asset.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, asset.getRemark());
            }

            // Balance text, symbol choice and colors follow the same order as in the type 2
            // branch.
            if (asset.getAssetId() != -1) {
                holder.setGone(R.id.cost, false);
                if (!TextUtils.isEmpty(asset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                    String symbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
                    if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                        holder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                    } else {
                        holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                    }
                } else {
                    if (SettingAction.isMultiCurrencyEnabled()) {
                        String symbol = MoneyFormatUtils.getCurrencyCode();
                        if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                            holder.setText(R.id.cost, symbol +  MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                        } else {
                            holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                        }
                    } else {
                        holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                    }
                }
                if (asset.isIntoTotalAsset()) {
                    if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) == 0) {
                        holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
                    } else if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) > 0) {
                        holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                    } else {
                        holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                    }
                } else {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
                }
            } else {
                holder.setGone(R.id.cost, true);
            }

            if (!asset.isIntoTotalAsset()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            }

            if (getContext() instanceof MainActivity) {
                if (SettingAction.isNumHidden()) {
                    holder.setText(R.id.cost, "****");
                }
            }

            if (asset.isHide()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
                ImageView imageView = holder.getView(R.id.icon);
                imageView.setAlpha(0.4f);
            } else {
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
                holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.black));
                ImageView imageView = holder.getView(R.id.icon);
                imageView.setAlpha(1f);
            }
            // Only type 6 rows set repayment_date. A result of 0 from findEarliestFutureInTime
            // hides the line. Any other value is shown as yyyy.MM.dd after a fixed prefix.
            if (holder.getItemViewType() == 6) {
                long timeInMillis = LendDao.findEarliestFutureInTime(asset.getAssetId());
                if (timeInMillis == 0) {
                    holder.setGone(R.id.repayment_date, true);
                } else {
                    holder.setVisible(R.id.repayment_date, true);
                    holder.setText(R.id.repayment_date, "下次还款" + TimeUtils.millis2String(timeInMillis, "yyyy.MM.dd"));
                }
            }
        }

    }

}
