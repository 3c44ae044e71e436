/*
 * Renders a credit-account custom module card in a multi-type list. convert looks up the module's
 * Asset and fills in the title, icon and balance. It draws a two-ring remaining-quota progress,
 * works out the days left to the next repayment, and shows either the credit bill or an upcoming
 * house-loan payment. Module colours override the skin defaults wherever they are non-zero. The
 * adapter's click mode decides whether a tap opens the setting dialog or the asset detail page,
 * with long press then opening the dialog. The dialogs report back through CreditSettingCallback
 * or CreditLongClickSettingCallback.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleAssetCreditSettingDialog;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.CircleLineView;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

/**
 * 自定义模块
 */
public class CreditAssetModuleAdapter extends CustomModuleProvider {
    @Override
    public int getItemViewType() {
        // View type key under which the list adapter routes credit module rows to this provider.
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_credit_asset;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule customModule) {
        super.convert(helper, customModule);

        // Null when the module has no linked asset or the asset is gone; every later asset check
        // falls back to placeholder text and colours.
        Asset asset = AssetRepository.findAssetById(customModule.getAssetId());

        ((ImageView)helper.findView(R.id.icon)).setImageTintList(null);
        // The icon tint was cleared just above, so a recycled holder does not keep the black tint
        // from the line-icon branch.
        if (asset != null) {
            helper.setText(R.id.title, asset.getAssetName());
            ImageUtils.setIconImageForVip(getContext(), (ImageView) helper.getView(R.id.icon), asset.getCurrentIcon());

        } else {
            // Placeholder card when no asset is found: a fixed title, a zero balance, and the
            // default credit-card icon in line or filled style.
            helper.setText(R.id.title, "信贷账户");
            helper.setText(R.id.content, "0.00");
            if (CustomModuleSettingAction.isLineIcon2()) {
                helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_credit_card_line);
                ((ImageView) helper.findView(R.id.icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
            } else {
                helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_credit_card);
            }
        }

        // Income colour is the default. With an asset it becomes income for a positive balance and
        // pay for a zero or negative one, and a non-zero custom content colour set further down
        // overrides both.
        helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        if (asset != null) {
            helper.setText(R.id.content, MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            if (asset.getAssetNumber() > 0) {
                helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
        }

        CircleLineView progressViewOne = helper.findView(R.id.progress_view_one);
        CircleLineView progressViewTwo = helper.findView(R.id.progress_view_two);
        // A stored colour of 0 means none was chosen. Otherwise the back ring uses the custom
        // colour at 30% alpha and the front ring the full colour.
        if (customModule.getProgressColor() != 0) {
            progressViewOne.setColor(ColorUtils.setAlphaComponent(customModule.getProgressColor(), 0.3f));
            progressViewTwo.setColor(customModule.getProgressColor());
        } else {
            progressViewOne.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha30));
            progressViewTwo.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        }
        // The first ring is always full and acts as the track behind the second.
        progressViewOne.setProgress(100, 0);
        if (asset != null) {
            if (asset.getCurrentQuota() == 0) {
                progressViewTwo.setProgress(0, 0);
            } else {
                // Share of the quota still available, clamped to 0..100. For example, a remainder
                // of 3000 out of a 10000 quota gives 30, and a negative remainder draws 0. A zero
                // quota is caught above, before any division.
                int percent = (int) (asset.getRemainderQuota() * 100 / asset.getCurrentQuota());
                if (percent > 100) {
                    percent = 100;
                }
                progressViewTwo.setProgress(percent < 0 ? 0 : percent, 0);
            }
        } else {
            // With no asset, the second ring is drawn half full.
            progressViewTwo.setProgress(50, 0);
        }


        // Title and mode text take the module's colours when set, otherwise black and grey from
        // the skin.
        if (customModule.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, customModule.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }
        if (customModule.getContentOneColor() != 0) {
            helper.setTextColor(R.id.mode_text, customModule.getContentOneColor());
        } else {
            helper.setTextColor(R.id.mode_text, SkinCompatResources.getColor(context, R.color.grey));
        }
        if (customModule.getContentTwoColor() !=0) {
            helper.setTextColor(R.id.content, customModule.getContentTwoColor());
        }

        // 获取还款日
        if (asset != null) {
            // Today's day of month; the repayment day is compared against it to count the days
            // left.
            int day = DateUtils.getDayOfMonth(System.currentTimeMillis());
            int repaymentDay;
            if (!TextUtils.isEmpty(asset.getInAccountDate())) {
                // A date starting with 出账日 is an offset from the statement date. The result is the
                // day-of-month of the end of the range that InstalmentHelper returns for the
                // statement day, plus the number after the prefix. If that lands one
                // previous-month length or more past today, one previous-month length is
                // subtracted. For example, range end 28 plus 25 gives 53; with today 5 the gap is
                // 48, and with a 30-day previous month the day becomes 23.
                if (asset.getInAccountDate().startsWith("出账日")) {
                    int outDay;
                    if (!TextUtils.isEmpty(asset.getOutAccountDate())) {
                        outDay = Integer.parseInt(asset.getCurrentOutAccountDate());
                    } else {
                        // With no statement day stored, 0 is passed to getDayRange.
                        outDay = 0;
                    }
                    repaymentDay = DateUtils.getDayOfMonth(InstalmentHelper.getDayRange(outDay, System.currentTimeMillis()).getMaxDay()) + Integer.parseInt(asset.getInAccountDate().replace("出账日", ""));
                    int diff = repaymentDay - day;
                    if (diff - DateUtils.getMaxDayOfMonth(DateUtils.getPreviousMonth(System.currentTimeMillis())) >= 0) {
                        repaymentDay -= DateUtils.getMaxDayOfMonth(DateUtils.getPreviousMonth(System.currentTimeMillis()));
                    }

                } else {
                    // Otherwise the text is read as 每月N号, giving day N; any other format makes
                    // parseInt throw.
                    repaymentDay = Integer.parseInt(asset.getInAccountDate().replace("每月", "").replace("号", ""));
                }
            } else {
                // With no repayment date at all, the last day of this month is used.
                repaymentDay = DateUtils.getMaxDayOfMonth(System.currentTimeMillis());
            }
            // 计算天数
            int remainingDays;
            // 计算间隔天数
            if (day > repaymentDay) {
                // The repayment day has already passed this month, so the count wraps into next
                // month using this month's length. For example, today 20, a 30-day month and
                // repayment day 15 give 25 days.
                remainingDays = DateUtils.getMaxDayOfMonth(System.currentTimeMillis()) - day + repaymentDay;
            } else {
                remainingDays = repaymentDay - day;
            }

            // Key of the bill due on the repayment date: that date as yyyy-MM-dd, a colon, then
            // the asset id. It has to match the keys in CreditBillManager's map for the lookup to
            // succeed.
            String billKey = TimeUtils.millis2String(DateUtils.shiftDays(System.currentTimeMillis(), remainingDays), "yyyy-MM-dd") + ":" + asset.getAssetId();
            // Upcoming loan payment for this asset, or null.
            LoanInfo loanInfo = LoanManager.getInstance().getUpcomingByAsset().get(asset.getAssetId());
            // Repayment text is shown only when the setting is on and there is either a bill for
            // that date or a loan payment.
            if (SettingAction.isShowRepaymentBill() &&
                    ((CreditBillManager.getInstance().getBillsByKeyMap().containsKey(billKey) || loanInfo != null))) {
                CreditBill creditBill = CreditBillManager.getInstance().getBillsByKeyMap().get(billKey);
                // 100 is larger than the day counts this code produces for normal dates, so
                // without a loan the credit bill wins the comparison below.
                int loanDay = 100;
                if (loanInfo != null) {
                    // Days until the loan date, parsed as yyyy年MM月dd日 and wrapped into next month
                    // the same way as the repayment day.
                    loanDay = DateUtils.getDayOfMonth(TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日"));
                    // 贷款日
                    if (day > loanDay) {
                        loanDay = DateUtils.getMaxDayOfMonth(System.currentTimeMillis()) - day + loanDay;
                    } else {
                        loanDay = loanDay - day;
                    }
                }
                // The credit bill is shown when it exists, falls due no later than the loan, and
                // either still has an amount owing or there is no loan; otherwise the loan payment
                // is shown.
                if (creditBill != null && (loanDay >= remainingDays) && (creditBill.getRemindNumber() > 0 || loanInfo == null)) {
                    // A bill with nothing left owing reads as paid off for this period. Otherwise
                    // the text names today or the number of days, plus the amount.
                    if (creditBill.getRemindNumber() <= 0) {
                        helper.setText(R.id.mode_text, "本期已还清");
                    } else if (remainingDays == 0) {
                        helper.setText(R.id.mode_text, "今天待还" + MoneyFormatUtils.formatDecimal2(creditBill.getRemindNumber()));
                    } else {
                        helper.setText(R.id.mode_text, remainingDays + "天后待还" + MoneyFormatUtils.formatDecimal2(creditBill.getRemindNumber()));
                    }
                } else {
                    // This checks loanDay, the loan due count, so the "today" wording follows
                    // the loan date.
                    if (loanDay == 0) {
                        // The loan amount is the commercial part plus the provident-fund part.
                        helper.setText(R.id.mode_text, "今天待还房贷" + MoneyFormatUtils.formatDecimal2(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
                    } else {
                        helper.setText(R.id.mode_text, loanDay + "天后待还房贷" + MoneyFormatUtils.formatDecimal2(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
                    }
                }
            } else {
                // Either the setting is off, or there is neither a bill nor a loan payment for
                // this asset.
                helper.setText(R.id.mode_text, "没有还款信息");
            }
        } else {
            helper.setText(R.id.mode_text, "没有还款信息");
        }


        // Click mode 1 opens the setting dialog on tap. Mode 2 opens the asset detail page on tap
        // and the dialog on long press. Other modes attach no listeners here.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> showCreditSettingDialog(customModule, helper, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> openAssetInfo(asset, v));
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> showCreditSettingDialogOnLongClick(customModule, helper, v));
        }
    }

    // 点击打开信贷账户设置弹框
    private void showCreditSettingDialog(CustomModule customModule, BaseViewHolder helper, View view) {
        // Tap-mode setting dialog; its callback removes or refreshes this row when the dialog
        // reports back.
        new ModuleAssetCreditSettingDialog().setup(getContext(), customModule, new CreditSettingCallback(this, helper, customModule));
    }

    // 点击打开账户详情
    private void openAssetInfo(Asset asset, View view) {
        // A tap does nothing when the module has no asset; otherwise the asset id is passed as the
        // assetId extra.
        if (asset != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AssetInfoActivity.class, bundle);
        }
    }

    // 显示编辑弹出框
    private boolean showCreditSettingDialogOnLongClick(CustomModule customModule, BaseViewHolder helper, View view) {
        new ModuleAssetCreditSettingDialog().setup(getContext(), customModule, new CreditLongClickSettingCallback(this, helper, customModule));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
