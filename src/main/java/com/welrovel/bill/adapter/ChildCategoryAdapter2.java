/*
 * Binds ChildCategory items into a pick list and turns a tap into either an add-category launch or
 * a picked result returned to the hosting Activity. An item with id -1 acts as the add entry, and
 * id -2 is returned as id -1 named "其他". Every other item is returned with its own id and name.
 * The adapter casts getContext() to Activity, so it must be used with an Activity context.
 */
package com.welrovel.bill.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.AddChildCategoryActivity;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

class ChildCategoryAdapter2 extends BaseQuickAdapter<ChildCategory, BaseViewHolder> {

    public ChildCategoryAdapter2(List<ChildCategory> data) {
        super(R.layout.item_edit_type_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ChildCategory childCategory) {
        holder.setText(R.id.type_name, childCategory.getCategoryName());
        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), childCategory.getIconUrl());

        // The listener is set on every bind so that a recycled row always carries the click for
        // the item it currently shows.
        holder.findView(R.id.total_layout).setOnClickListener(v -> onChildCategoryClick(childCategory, v));
    }

    /**
     * 二级分类item点击
     * @param childCategory item
     */
    private void onChildCategoryClick(ChildCategory childCategory, View v) {
        if (childCategory.getCategoryId() == -1) {  // 添加选项
            // Adding is refused once getItemCount() exceeds 98.
            if (getItemCount() > 98) {
                ToastUtils.showShort("超出最大二级分类数量");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", -1);
                bundle.putInt("parentCategoryId", childCategory.getParentCategoryId());
                // The add screen gets categoryId -1 together with the item's parent id, and
                // request code 2 is what the host's result callback will receive.
                ActivityLauncher.startActivityForResultWithExtras(((Activity) getContext()), AddChildCategoryActivity.class, bundle, 2);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("parentCategoryId", childCategory.getParentCategoryId());
            ParentCategory parentCategory = ParentCategoryActions.findCategoryById(childCategory.getParentCategoryId());
            intent.putExtra("parentCategoryName", parentCategory == null ? "其他" : parentCategory.getCategoryName());
            // Example: an item with id -2 under parent 5 returns parentCategoryId 5,
            // childCategoryId -1 and childCategoryName "其他". The host then finishes with
            // RESULT_OK; when parent 5 is not found, the parent name is also "其他".
            intent.putExtra("childCategoryId", childCategory.getCategoryId() == -2 ? -1 : childCategory.getCategoryId());
            intent.putExtra("childCategoryName", childCategory.getCategoryId() == -2 ? "其他" : childCategory.getCategoryName());
            ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
            ((Activity) getContext()).finish();
        }
    }
}
