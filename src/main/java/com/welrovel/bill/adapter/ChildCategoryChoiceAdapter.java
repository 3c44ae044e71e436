/*
 * Shows child categories as a multi-select list, toggling a check image per row and keeping the
 * picks in selectedCategories. Callers read or replace that list through the getter and setter.
 */
package com.welrovel.bill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ChildCategoryChoiceAdapter extends BaseQuickAdapter<ChildCategory, BaseViewHolder> {
    /**
     * A public mutable list shared by reference. The getter returns this same list, so changes
     * made by the caller and taps in the adapter affect each other.
     */
    public List<ChildCategory> selectedCategories;

    public ChildCategoryChoiceAdapter(List<ChildCategory> data) {
        super(R.layout.item_child_category_choice, data);
        selectedCategories = new ArrayList<>();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull ChildCategory childCategory) {
        holder.setText(R.id.category_name,childCategory.getCategoryName());
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.category_icon), childCategory.getIconUrl());
        ImageView checkBox = holder.findView(R.id.check_box);
        // Membership is tested with List.contains, so matching depends on ChildCategory's
        // equality.
        if (selectedCategories.contains(childCategory)) {
            checkBox.setImageResource(R.mipmap.ic_check);
        } else {
            checkBox.setImageResource(R.mipmap.ic_not_check);
        }
        // The tap updates the list and the check image in place without notifying the adapter.
        // Because an item is added only when absent, taps never create duplicates.
        holder.findView(R.id.total_layout).setOnClickListener(v -> {
            if (!selectedCategories.contains(childCategory)) {
                selectedCategories.add(childCategory);
                checkBox.setImageResource(R.mipmap.ic_check);
            } else {
                selectedCategories.remove(childCategory);
                checkBox.setImageResource(R.mipmap.ic_not_check);
            }
        });
    }

    public List<ChildCategory> getSelectedCategories() {
        return selectedCategories;
    }

    public void setSelectedCategories(List<ChildCategory> selectedCategories) {
        // This replaces the reference without refreshing. Rows already bound keep their check
        // images until they are rebound.
        this.selectedCategories = selectedCategories;
    }
}
