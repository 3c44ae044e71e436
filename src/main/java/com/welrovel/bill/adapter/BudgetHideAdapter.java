/*
 * Lists budget entries that are hidden, each shown as a category icon and name. When the entry's
 * child category id is known to ChildCategoryHelper, the label is the parent category name joined
 * to the child name with "-". In that case the child icon is used. Otherwise the parent category's
 * name and current icon are shown. An empty or null icon name leaves the icon view untouched.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class BudgetHideAdapter extends BaseQuickAdapter<BudgetHide, BaseViewHolder> {

    public BudgetHideAdapter(List<BudgetHide> budgetHideList) {
        super(R.layout.item_budget_hide, budgetHideList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BudgetHide budgetHide) {
        String typeName;
        String iconName;
        // Checking the map for the child id decides the label. For example, a child entry reads
        // "<parent>-<child>", while an entry whose child id is not in the map falls back to the
        // parent name alone.
        if (ChildCategoryHelper.nameById.containsKey(budgetHide.getChildCategoryId())) {
            typeName = MoneyFormatUtils.getCategoryName(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId()) + "-" + ChildCategoryHelper.nameById.get(budgetHide.getChildCategoryId());
            iconName = ChildCategoryHelper.getIconUrlById(budgetHide.getChildCategoryId());
        } else {
            typeName = ParentCategoryActions.categoryNames.get(budgetHide.getParentCategoryId());
            iconName = ParentCategoryActions.getCurrentIconUrl(budgetHide.getParentCategoryId());
        }
        // The icon call is skipped for a blank name, so a recycled row keeps whatever icon it last
        // showed.
        if (!TextUtils.isEmpty(iconName) && iconName != null) {
            ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.type_icon), iconName);
        }
        baseViewHolder.setText(R.id.type, typeName);
    }
}
