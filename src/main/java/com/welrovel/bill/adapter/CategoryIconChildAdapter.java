/*
 * Shows the child icons of one category icon group with their names, and rewrites built-in icon
 * names to match the chosen style. Names starting with "ic_" or "color_ic_" are switched between
 * line and colour variants by prefix, and any other name is passed on unchanged.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.CategoryIconTypeActivity;
import com.welrovel.bill.entity.CategoryIconType;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class CategoryIconChildAdapter extends BaseQuickAdapter<CategoryIconType, BaseViewHolder> {

    private String iconMode = CategoryIconTypeActivity.lineStyle;

    public CategoryIconChildAdapter(List<CategoryIconType> data) {
        super(R.layout.item_category_icon_type_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull CategoryIconType categoryIconType) {
        holder.setText(R.id.type_name, categoryIconType.getName());
        // getIcon must not be null here, since startsWith is called on it without a check.
        if (!categoryIconType.getIcon().startsWith("ic_") && !categoryIconType.getIcon().startsWith("color_ic_")) {
            ImageUtils.setIconImage(getContext(), holder.getView(R.id.icon), categoryIconType.getIcon());
        } else {
            String icon = categoryIconType.getIcon();
            if (iconMode.equals(CategoryIconTypeActivity.lineStyle)
                    && icon.startsWith("color_ic_")) {
                // Line style strips the prefix, so "color_ic_food" becomes "ic_food"; colour style
                // adds it, so "ic_food" becomes "color_ic_food". replace removes every "color_" in
                // the name, not only the leading one.
                icon = icon.replace("color_", "");
            } else if (iconMode.equals(CategoryIconTypeActivity.colorStyle)
                    && icon.startsWith("ic_")) {
                icon = "color_" + icon;
            }
            ImageUtils.setIconImage(getContext(), holder.getView(R.id.icon), icon);
        }
    }

    /**
     * Does not refresh; the parent adapter calls it before setList, so the first bind already uses
     * the mode.
     */
    public void setIconMode(String iconMode) {
        this.iconMode = iconMode;
    }
}
