/*
 * Binds each child category to a list row that shows its name and an icon. The icon URL is looked
 * up by category id through ChildCategoryHelper and loaded with ImageUtils.setIconImageForVip.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AssetChildTypeAdapter extends BaseQuickAdapter<ChildCategory, BaseViewHolder> {
    public AssetChildTypeAdapter(List<ChildCategory> data) {
        super(R.layout.item_asset_child_type, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull ChildCategory childCategory) {
        baseViewHolder.setText(R.id.type_name, childCategory.getCategoryName());
        // The icon comes from the helper's lookup by id, not from the entity, so the row shows
        // whatever icon the helper maps to that id at bind time.
        ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.type_icon), ChildCategoryHelper.getIconUrlById(childCategory.getCategoryId()));
    }
}
