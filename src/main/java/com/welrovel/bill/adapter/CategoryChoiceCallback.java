/*
 * Receives the result of the category picker opened from one bill-split row, holding that row's
 * adapter, split and view holder. Each selection first writes the chosen ids into the split, then
 * recomputes the row's category label and icon and sets them on the held holder. This updates the
 * row without the adapter rebinding it. The label and icon rules match those used when the row is
 * bound.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.entity.BillSplit;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

class CategoryChoiceCallback implements CategoryChoiceDialog.CategoryChoiceListener {
    final BillSplitAdapter adapter;
    final BillSplit split;
    final BaseViewHolder holder;

    CategoryChoiceCallback(BillSplitAdapter billSplitAdapter, BillSplit billSplit, BaseViewHolder baseViewHolder) {
        adapter = billSplitAdapter;
        split = billSplit;
        holder = baseViewHolder;
    }

    @Override
    public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
        // Ids are stored before the lookups, because the lookups read them back from the split.
        split.setParentCategory(parentCategoryId);
        split.setChildCategory(childCategoryId);
        String category;
        String iconUrl;
        if (ChildCategoryHelper.nameById.containsKey(split.getChildCategory())) {
            category = ChildCategoryHelper.nameById.get(split.getChildCategory());
            // With sync on, a child named "其他" shows its parent's name. With sync off, the label
            // becomes getCategoryName(parent, child) + "-" + the child name.
            if (MyApplication.getInstance().isSyncEnabled()) {
                if ("其他".equals(category)) {
                    category = ParentCategoryActions.categoryNames.get(split.getParentCategory());
                }
            } else {
                category = MoneyFormatUtils.getCategoryName(split.getParentCategory(), split.getChildCategory()) + "-" + category;
            }
            iconUrl = ChildCategoryHelper.getIconUrlById(split.getChildCategory());
        } else {
            category = ParentCategoryActions.categoryNames.get(split.getParentCategory());
            iconUrl = ParentCategoryActions.getCurrentIconUrl(split.getParentCategory());
        }
        // 设置分类图标
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageUtils.setIconImageForVip(adapter.getContext(), (ImageView) holder.getView(R.id.category_icon), iconUrl);
        } else if (!TextUtils.isEmpty(category)){
            ImageUtils.setIconImageForVip(adapter.getContext(), (ImageView) holder.getView(R.id.category_icon), "font:" + category.charAt(0));
        }
        holder.setText(R.id.category,category);
    }

    @Override
    public void onParentCategorySelected(int parentCategoryId) {
        split.setParentCategory(parentCategoryId);
        // The child id is reset to 0 so no earlier child choice remains on the split. The label
        // and icon then come from the parent category alone.
        split.setChildCategory(0);
        String iconUrl = ParentCategoryActions.getCurrentIconUrl(split.getParentCategory());
        String category = ParentCategoryActions.categoryNames.get(split.getParentCategory());
        // 设置分类图标
        if (!TextUtils.isEmpty(iconUrl)) {
            // The same fallback applies as for a child choice: an empty icon URL draws the name's
            // first character as a "font:" icon.
            ImageUtils.setIconImageForVip(adapter.getContext(), (ImageView) holder.getView(R.id.category_icon), iconUrl);
        } else if (!TextUtils.isEmpty(category)){
            ImageUtils.setIconImageForVip(adapter.getContext(), (ImageView) holder.getView(R.id.category_icon), "font:" + category.charAt(0));
        }
        holder.setText(R.id.category,category);
    }
}
