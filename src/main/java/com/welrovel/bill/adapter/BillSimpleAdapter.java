/*
 * Renders a compact bill row with a category label, an icon and a signed, colored amount. Bills
 * that are not the user's own take their category names from the JSON share info they carry. Own
 * bills resolve their ids through the cached ChildCategoryHelper and ParentCategoryActions maps.
 * The sync setting decides between a bare child name and a parent-child pair, and the fingerprint
 * setting lets a non-empty remark replace the label.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BillSimpleAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Bill, BaseViewHolder> {

    public BillSimpleAdapter(List<Bill> data) {
        super(R.layout.item_bill_simple, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Bill bill) {
        String categoryName = "";
        String iconUrl = "";
        // Shared bills skip the id lookup and take names from the Gson-parsed share info. If that
        // parses to null, both label and icon stay empty, so no icon is set below.
        if (bill.notSelf()) {
            BillShareInfo billShareInfo = new Gson().fromJson(bill.getBillShareInfo(), BillShareInfo.class);
            if (billShareInfo != null) {
                if (!TextUtils.isEmpty(billShareInfo.getChildCategoryName())) {
                    // With sync on, the child name is shown alone unless it is "其他", where the
                    // parent name stands in. With sync off both are joined, so parent Food and
                    // child Lunch give "Food-Lunch".
                    categoryName = MyApplication.getInstance().isSyncEnabled() ?
                            (!billShareInfo.getChildCategoryName().equals("其他") ? billShareInfo.getChildCategoryName() : billShareInfo.getParentCategoryName()) :
                            billShareInfo.getParentCategoryName() + "-" + billShareInfo.getChildCategoryName();
                    iconUrl = ChildCategoryHelper.getIconUrlByName(billShareInfo.getChildCategoryName());
                } else {
                    categoryName = billShareInfo.getParentCategoryName();
                    iconUrl = ParentCategoryActions.getIconUrlByName(billShareInfo.getParentCategoryName());
                }
            }
        } else {
            // A child id missing from nameById means the bill has only a parent category, so the
            // parent name and icon are used.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("其他".equals(categoryName)) {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) +
                            "-" + categoryName;
                }
                iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }
        }

        if (MyApplication.getInstance().isFingerprintEnabled()) {
            if (TextUtils.isEmpty(bill.getRemark())) {
                holder.setText(R.id.category, categoryName);
            } else {
                holder.setText(R.id.category, bill.getRemark());
            }
        } else {
            holder.setText(R.id.category, categoryName);
        }

        // Without an icon URL, the first character of the label is passed as a "font:" icon, so a
        // label starting with "F" becomes "font:F". An empty label leaves the icon untouched.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), iconUrl);
        } else if (!TextUtils.isEmpty(categoryName)) {
            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon),
                    "font:" + categoryName.charAt(0));
        }

        // Only the income parent id counts as income; every other bill shows as spending. Math.abs
        // drops the stored sign so the prefix alone shows direction, and a bill with currency info
        // shows its own text instead of the local amount.
        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
            } else {
                holder.setText(R.id.cost, "+" + bill.getShowCurrencyInfo());
            }
        } else {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
            } else {
                holder.setText(R.id.cost, "-" + bill.getShowCurrencyInfo());
            }
        }
        // Runs after the income or spending color, so bills kept out of totals or marked as
        // reimbursement end up black whatever their direction.
        if (bill.isNotIntoTotal() || bill.isReimbursement()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
        }
    }
}
