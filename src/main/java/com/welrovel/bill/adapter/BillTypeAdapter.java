/*
 * Renders child-category ids as icon-and-name cells, each one fifth of the screen wide, with the
 * sentinel id -998 drawn as an add cell. The id stored through setSelectedType gets the selected
 * background, primary text colour and bold type. Every other id is reset to the normal background,
 * colour and weight, so a recycled holder does not keep a previous selection. Names and icons come
 * from ChildCategoryHelper by id.
 */
package com.welrovel.bill.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class BillTypeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Starts at 0 until setSelectedType is called; it is read only in convert.
     */
    private int selectedType;

    public BillTypeAdapter(List<Integer> data) {
        super(R.layout.item_bill_type, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Integer item) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division of the screen width, so five cells fill a row; on a 1080 px screen each
        // cell is 216 px wide.
        layoutParams.width = ScreenUtils.getScreenWidth() / 5;
        layoutParams.height = ConvertUtils.dp2px(67);
        layoutParams.topMargin = ConvertUtils.dp2px(5);
        layoutParams.bottomMargin = ConvertUtils.dp2px(5);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);
        // Comparing the Integer with an int literal unboxes it, so this is a value comparison
        // rather than a reference comparison.
        if (item == -998) {
            holder.setText(R.id.name, "新增");
            ImageUtils.setIconImageForVip(getContext(),
                    (ImageView) holder.getView(R.id.icon), "ic_add_asset");
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(),R.color.textColorBlack));
            ((ImageView)holder.getView(R.id.icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.textColorBlack));
            ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.NORMAL);
        } else {
            holder.setText(R.id.name, ChildCategoryHelper.nameById.get(item));
            // This is also an unboxed value comparison against the stored selected id.
            if (item == selectedType) {
                holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(),R.color.colorPrimaryText));
                ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.BOLD);
            } else {
                holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(),R.color.textColorBlack));
                ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.NORMAL);
            }
            ImageUtils.setIconImageForVip(getContext(),
                    (ImageView) holder.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(item));
        }
    }

    /**
     * Only stores the id; rows that are already bound keep their styling until the adapter is
     * notified.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
