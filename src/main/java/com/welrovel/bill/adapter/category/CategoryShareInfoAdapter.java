package com.welrovel.bill.adapter.category;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * Read-only adapter that shows each CategoryInfo of a share as a name and icon, with no click
 * handling or state. The icon comes from ImageUtils.setIconImageForVip using the item's show icon.
 */
public class CategoryShareInfoAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {
    public CategoryShareInfoAdapter(List<CategoryInfo> data) {
        super(R.layout.item_category_share_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull CategoryInfo item) {
        helper.setText(R.id.name, item.getName());
        ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), item.getShowIcon());
    }
}
