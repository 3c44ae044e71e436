/*
 * Shows child categories as a selectable icon grid whose items are integer category ids. Names and
 * icons are looked up in ChildCategoryHelper. The sentinel id -998 renders a fixed add entry
 * instead of a category. The item equal to selectedTypeId is drawn with the select background,
 * primary text colour and bold text. Its layout position is recorded on the first bind after
 * selectedPosition has been reset to -1. Night mode drops the normal background and tints built-in
 * line icons white when they are selected.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BillChildTypeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * -1 means "not yet found"; convert fills it in the first time it binds the selected id, and
     * later binds leave it alone until it is reset.
     */
    private int selectedPosition = -1;

    /**
     * Defaults to 0 until a caller sets it; nothing here refreshes the list when it changes.
     */
    private int selectedTypeId;

    public BillChildTypeAdapter(List<Integer> data) {
        super(R.layout.item_bill_child_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Integer id) {
        // The -998 entry gets a fixed label and the ic_add_asset icon. Its icon is tinted with the
        // theme's black text colour, which also replaces any tint the recycled view carried.
        if (id == -998) {
            baseViewHolder.setText(R.id.name, "新增");
            ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), "ic_add_asset");
            // In night mode the icon has no background shape; in day mode it gets the normal shape
            // from the current skin.
            if (MyApplication.getInstance().isNightMode()) {
                baseViewHolder.findView(R.id.icon).setBackground(null);
            } else {
                baseViewHolder.findView(R.id.icon).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_normal));
            }
            baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            ((ImageView) baseViewHolder.getView(R.id.icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.textColorBlack));
        } else {
            baseViewHolder.setText(R.id.name, ChildCategoryHelper.nameById.get(id));
            if (id == selectedTypeId) {
                // Records the position of the selected id only once, so rebinding other rows or
                // rebinding the same id does not move it. To pick it up again, a caller sets it
                // back to -1 with setSelectedPosition.
                if (selectedPosition == -1) {
                    selectedPosition = baseViewHolder.getLayoutPosition();
                }
                baseViewHolder.findView(R.id.icon).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_select));
                baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
                ((TextView)baseViewHolder.findView(R.id.name)).setTypeface(null, Typeface.BOLD);
            } else {
                if (MyApplication.getInstance().isNightMode()) {
                    baseViewHolder.findView(R.id.icon).setBackground(null);
                } else {
                    baseViewHolder.findView(R.id.icon).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_normal));
                }
                baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
                ((TextView)baseViewHolder.findView(R.id.name)).setTypeface(null, Typeface.NORMAL);
            }
            // The icon is set after the background so that the white tint below can override
            // whatever ImageUtils applied.
            ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(id));
            // The white tint applies only to the selected item in night mode, and only when its
            // icon name starts with "ic_" or "lineIcon/". The URL is looked up again for each
            // check.
            if (id == selectedTypeId && MyApplication.getInstance().isNightMode() && (ChildCategoryHelper.getIconUrlById(id).startsWith("ic_") || ChildCategoryHelper.getIconUrlById(id).startsWith("lineIcon/"))) {
                ((ImageView) baseViewHolder.getView(R.id.icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedTypeId(int selectedTypeId) {
        this.selectedTypeId = selectedTypeId;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
