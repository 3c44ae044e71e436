/*
 * Lists fixed deposits with principal, rate, term, maturity date and simple-interest profit. Under
 * each deposit it shows the linked bill, when BillDao.findVisibleBill returns one for the
 * deposit's billId. The bill part mirrors a bill row: category label and icon from the child or
 * parent category caches, remark, asset name, file marker, up to three tags and a signed, coloured
 * amount. Tapping the deposit opens its editor with the parcelled deposit and update=true, and
 * tapping the bill opens the bill detail by billId.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.AssetFixedDepositActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import org.jetbrains.annotations.NotNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class FixedDepositAdapter extends BaseQuickAdapter<AssetFixedDeposit,
        BaseViewHolder> {

    public FixedDepositAdapter(List<AssetFixedDeposit> data) {
        super(R.layout.item_fixed_deposit, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AssetFixedDeposit item) {
        holder.setText(R.id.fixed_deposit_num, MoneyFormatUtils.formatMoneyCompact(item.getDepositNum()));
        holder.setText(R.id.rate_info, MoneyFormatUtils.formatDecimal4(item.getDepositRate()) + "%");
        // 到期时间
        long endTime;
        // 总收益
        double profit;
        // Maturity is counted from the start of the start day, so the time of day the deposit was
        // made does not move the end date.
        long startOfDay = DateUtils.getStartOfDayOf(item.getStartTime());
        if ("年".equals(item.getTermUnit())) {
            endTime = DateUtils.addYearsAtDayStart(startOfDay, item.getDepositTerm());
            // Simple interest without compounding: 10000 at 3 for 2 years gives 10000 * 3 / 100 *
            // 2 = 600.
            profit = item.getDepositNum() * item.getDepositRate() / 100 * item.getDepositTerm();
        } else {
            endTime = DateUtils.shiftMonths(startOfDay, item.getDepositTerm());
            // Any unit other than "年" is treated as months: 10000 at 3 for 6 gives 10000 * 3 / 100
            // * 6 / 12 = 150.
            profit = item.getDepositNum() * item.getDepositRate() / 100 * item.getDepositTerm() / 12D;
        }
        holder.setText(R.id.fixed_deposit_time, "[" + item.getDepositTerm() + item.getTermUnit() + "]");
        holder.setText(R.id.fixed_remark, item.getRemark());
        holder.setText(R.id.date_info, TimeUtils.millis2String(endTime, "yyyy年MM月dd日") + "到期");
        // A deposit counts as matured once its end time is at or before today's midnight, so the
        // label switches on the maturity day itself.
        if (endTime <= DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
            holder.setText(R.id.income_info, "收益到账" + MoneyFormatUtils.formatMoneyCompact(profit));
        } else {
            holder.setText(R.id.income_info, "预计收益" + MoneyFormatUtils.formatMoneyCompact(profit));
        }
        holder.findView(R.id.fixed_deposit_layout).setOnClickListener(v -> openDepositEdit(item, v));
        // A null result means there is no visible bill for this id, and the whole bill section is
        // hidden.
        Bill bill = BillDao.findVisibleBill(item.getBillId());
        if (bill == null) {
            holder.setGone(R.id.bill_layout, true);
        } else {
            holder.setVisible(R.id.bill_layout, true);
            String category;
            String iconUrl;
            // A child id found in the name cache gives the child name and icon; otherwise the
            // parent name and its current icon are used.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                category = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                // With sync enabled, the bare child name is shown, except "其他", which is replaced
                // by the parent name. With sync off, the label is the getCategoryName text, then
                // "-" and the child name.
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("其他".equals(category)) {
                        category = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    category = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + category;
                }
                iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                category = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }
            // The icon is cleared when no URL exists, so a recycled holder does not keep the
            // previous icon.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), iconUrl);
            } else {
                holder.setImageDrawable(R.id.icon, null);
            }
            holder.setText(R.id.category, category);
            if (TextUtils.isEmpty(bill.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setText(R.id.remark, bill.getRemark());
                holder.setVisible(R.id.remark, true);
            }
            // 是否有关联资产
            if (bill.getAssetId() > 0) {
                if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                    holder.setVisible(R.id.asset, true);
                    holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                } else {
                    holder.setGone(R.id.asset, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
            }
            // 是否有文件
            if (BillFileAction.containsBillId(item.getBillId())) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }
            TagViews.bindTagsFromIds(holder.findView(R.id.tag_one), holder.findView(R.id.tag_two), holder.findView(R.id.tag_three), bill.getTags());
            // Math.abs drops the stored sign, so the sign comes only from the category: a cost of
            // -20 in an expense category shows "-" and the formatted 20, in the pay colour.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
            holder.findView(R.id.bill_layout).setOnClickListener(v -> openBillInfo(bill, v));
            // This reads visibilities set earlier in this bind by the remark, file-tag and
            // tag-binding steps, so it must stay after them.
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.GONE && holder.findView(R.id.tag_one).getVisibility() == View.GONE
                    && holder.findView(R.id.remark).getVisibility() == View.GONE) {
                holder.findView(R.id.second_layout).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    private void openDepositEdit(AssetFixedDeposit item, View v) {
        Bundle bundle = new Bundle();
        // The extra key is the class's simple name, "AssetFixedDeposit".
        bundle.putParcelable(AssetFixedDeposit.class.getSimpleName(), item);
        bundle.putBoolean("update", true);
        ActivityLauncher.startActivityWithExtras(getContext(), AssetFixedDepositActivity.class, bundle);
    }

    private void openBillInfo(Bill bill, View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

}
