/*
 * Lists menu names and highlights the selected one in the primary text colour; while no name is
 * selected, the row at adapter position 0 becomes the selection as it is bound.
 */
package com.welrovel.bill.adapter.category;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String selectedName;

    public CategoryMenuAdapter(List<String> list) {
        super(R.layout.item_category_icon_menu, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull String name) {
        baseViewHolder.setText(R.id.name, name);
        // Every row is first reset to black, because a recycled row may still carry the highlight
        // colour.
        baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
        // Example: names [Food, Travel] with no selection bind Food highlighted and store it, so
        // Travel stays black.
        if (TextUtils.isEmpty(selectedName) && baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
            selectedName = name;
        } else if (!TextUtils.isEmpty(selectedName) && selectedName.equals(name)) {
            baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        // Redraws all rows so the old highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }
}
