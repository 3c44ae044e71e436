/*
 * Binds each CategoryInfo row to its name and to the icon from getShowIcon(), loaded through
 * ImageUtils.setIconImageForVip.
 */
package com.welrovel.bill.adapter.category;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Shows a category's icon and name. Implementing LoadMoreModule adds the base adapter module behaviour that
 * comes with that interface.
 */
public class CategorySetAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> implements LoadMoreModule {

    public CategorySetAdapter(List<CategoryInfo> list) {
        super(R.layout.item_category_icon_set, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull CategoryInfo iconInfo) {
        // The cast holds only while the icon view in item_category_icon_set is an ImageView.
        ImageUtils.setIconImageForVip(getContext(), (ImageView) baseViewHolder.getView(R.id.icon), iconInfo.getShowIcon());
        baseViewHolder.setText(R.id.type_name, iconInfo.getName());
    }

}
