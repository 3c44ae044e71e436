/*
 * Binds the repayment reminder card. It scans credit bills grouped by repayment-day strings for
 * the earliest day, today or later, that has at least one bill with a positive reminder amount.
 * That day is shown as today or as a number of days ahead. One bill shows its asset name and
 * amount; several bills show an account count and the sum of their positive amounts; with no such
 * day, placeholder text and 0.00 are shown. Colors fall back to skin colors when the item stores
 * 0. In click mode 2 a tap opens the asset or the list of assets for the chosen day, and a long
 * press opens settings.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.RepaymentAssetListActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleRepaymentSettingDialog;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 自定义还款提醒模块
 */
public class RepaymentModuleProvider extends CustomModuleProvider {
    @Override
    public int getItemViewType() {
        return 13;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_repayment;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule item) {
        super.convert(helper, item);
        ImageView iconView = helper.findView(R.id.icon);
        iconView.setImageTintList(null);
        if (CustomModuleSettingAction.isLineIcon2()) {
            helper.setImageResource(R.id.icon, R.mipmap.ic_data_repayment);
            ((ImageView) helper.findView(R.id.icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            helper.setImageResource(R.id.icon, R.mipmap.color_ic_data_repayment);
        }
        // The copy gives a shallow snapshot of the day map for iteration; the bill lists inside
        // are shared, not copied.
        HashMap<String, List<CreditBill>> billMap = new HashMap<>(CreditBillManager.getInstance().getBillsByRepaymentDay());
        long nowDay = DateUtils.getStartOfDayOf(System.currentTimeMillis());
        Map.Entry<String, List<CreditBill>> latestBillEntry = null;
        // Keys are "yyyy-MM-dd" strings, so comparing them as strings orders them by date. That
        // lets compareTo pick the earliest qualifying day.
        for (Map.Entry<String, List<CreditBill>> entry : billMap.entrySet()) {
            String day = entry.getKey();
            long dayLong = TimeUtils.string2Millis(day, "yyyy-MM-dd");
            // 如果是过去时间，不显示
            if (dayLong < nowDay) {
                continue;
            }
            for (CreditBill bill : entry.getValue()) {
                if (bill.getRemindNumber() > 0) {
                    // A day qualifies when at least one of its bills has a positive reminder
                    // amount.
                    if (latestBillEntry == null || day.compareTo(latestBillEntry.getKey()) < 0) {
                        latestBillEntry = entry;
                    }
                    // One qualifying bill is enough to judge the day, so the rest of that day's
                    // bills are not checked.
                    break;
                }
            }
        }
        // The date line is hidden in this case. The else branch makes it visible again because the
        // holder may be recycled.
        if (latestBillEntry == null) {
            helper.setGone(R.id.date_text, true);
            helper.setText(R.id.mode_text, "暂无还款信息");
            helper.setText(R.id.content, "0.00");
        } else {
            helper.setVisible(R.id.date_text, true);
            List<CreditBill> billList = latestBillEntry.getValue();
            long day = TimeUtils.string2Millis(latestBillEntry.getKey(), "yyyy-MM-dd");
            // daysBetween measures from now to the repayment day. A result of 0 is labelled as
            // today, and anything else as that many days ahead.
            int days = DateUtils.daysBetween(System.currentTimeMillis(), day);
            // 格式化时间
            if (days == 0) {
                // 今天
                helper.setText(R.id.date_text, "今天" + "(" + TimeUtils.millis2String(day, "MM月dd日") + ")");
            } else {
                // xx天后
                helper.setText(R.id.date_text, days + "天后" + "(" + TimeUtils.millis2String(day, "MM月dd日") + ")");
            }

            // With several bills, only positive amounts are summed, but the label counts every
            // bill in the list. For example, bills of 100, 0 and 50 show "3个账户" and 150.00.
            if (billList.size() > 1) {
                // 多个账户
                double remindNumber = 0d;
                for (CreditBill bill : billList) {
                    if (bill.getRemindNumber() > 0) {
                        remindNumber += bill.getRemindNumber();
                    }
                }
                helper.setText(R.id.mode_text, billList.size() + "个账户");
                helper.setText(R.id.content, MoneyFormatUtils.formatDecimal2(remindNumber));
            } else {
                CreditBill bill = billList.get(0);
                // The single bill's asset is looked up by id, and its name is used as the label.
                Asset asset = AssetRepository.findAssetById(bill.getAssetId());
                helper.setText(R.id.mode_text, asset.getAssetName());
                helper.setText(R.id.content, MoneyFormatUtils.formatDecimal2(bill.getRemindNumber()));
            }
        }
        // The expense color is always applied first, so a custom second content color set below
        // overrides it.
        helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        if (item.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, item.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }
        if (item.getContentOneColor() != 0) {
            helper.setTextColor(R.id.mode_text, item.getContentOneColor());
            helper.setTextColor(R.id.date_text, item.getContentOneColor());
        } else {
            helper.setTextColor(R.id.mode_text, SkinCompatResources.getColor(context, R.color.grey));
            helper.setTextColor(R.id.date_text, SkinCompatResources.getColor(context, R.color.grey));
        }
        if (item.getContentTwoColor() != 0) {
            helper.setTextColor(R.id.content, item.getContentTwoColor());
        }

        // 设置
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                showSettingDialog(item, helper, v);
            });
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            // The loop reassigns latestBillEntry, so a final copy is needed for the lambda to
            // capture. It may be null, which is handled on click.
            Map.Entry<String, List<CreditBill>> finalLatestBillEntry = latestBillEntry;
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                // 点击打开还款列表
                openRepaymentBills(finalLatestBillEntry, v);
            });
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> {
                showSettingDialogFromLongPress(item, helper, v);
                return true;
            });
        }
    }

    /**
     * 设置部件
     */
    private void showSettingDialog(CustomModule item, BaseViewHolder helper, View view) {
        // 部件设置
        new ModuleRepaymentSettingDialog().setup(getContext(), item, new RepaymentSettingCallback(this, helper, item));
    }

    private void openRepaymentBills(Map.Entry<String, List<CreditBill>> entry, View view) {
        // With no qualifying day, the tap does nothing.
        if (entry == null) {
            return;
        }
        // A single bill goes straight to its asset's detail screen. Several bills pass their asset
        // ids to a list screen.
        if (entry.getValue().size() == 1) {
            Asset asset = AssetRepository.findAssetById(entry.getValue().get(0).getAssetId());
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AssetInfoActivity.class, bundle);
        } else {
            ArrayList<Integer> idList = new ArrayList<>();
            for (CreditBill bill : entry.getValue()) {
                // Ids are narrowed from long to int to fit an Integer list. The contains check
                // keeps one entry per asset when a day has several bills for the same asset.
                if (!idList.contains((int)bill.getAssetId())) {
                    idList.add((int)bill.getAssetId());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("idList", idList);
            ActivityLauncher.startActivityWithExtras(getContext(), RepaymentAssetListActivity.class, bundle);
        }
    }

    /**
     * 还款模块长按显示设置对话框
     */
    private boolean showSettingDialogFromLongPress(CustomModule item, BaseViewHolder helper, View view) {
        // 部件设置
        new ModuleRepaymentSettingDialog().setup(getContext(), item, new RepaymentSettingAltCallback(this, helper, item));
        return true;
    }

}
