/*
 * Shows category icons with their names and reports the tapped CategoryInfo to one
 * OnIconClickListener; ParentCategoryAdapter builds one of these per parent group and passes its
 * listener in.
 */
package com.welrovel.bill.adapter.category;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.http.entity.CategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class CategoryIconAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {

    private OnIconClickListener itemClickListener;

    public CategoryIconAdapter(List<CategoryInfo> list) {
        super(R.layout.item_category_icon_info, list);
    }

    /**
     * 选中icon
     */
    private void onIconClick(CategoryInfo iconInfo, View view) {
        // With no listener set, taps do nothing.
        if (itemClickListener != null) {
            itemClickListener.onIconPicked(iconInfo);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull CategoryInfo iconInfo) {
        ImageUtils.setIconImage(getContext(), (ImageView) baseViewHolder.getView(R.id.icon), iconInfo.getUrl());
        baseViewHolder.setText(R.id.type_name, iconInfo.getName());
        // Reattached on each bind so a recycled row reports the item it now shows, not an earlier
        // one.
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> onIconClick(iconInfo, v));
    }

    /**
     * 点击选中事件
     */
    public void setItemClickListener(OnIconClickListener itemClickListener) {
        // Read at tap time, so setting it after binding still reaches rows already shown.
        this.itemClickListener = itemClickListener;
    }

    public interface OnIconClickListener {
        void onIconPicked(CategoryInfo iconInfo);
    }
}
