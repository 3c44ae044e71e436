/*
 * Binds a parent-category tile of AutoCategoryMultiAdapter: a fixed-width cell showing the
 * category's name and icon, highlighted when its id equals the outer adapter's selectedParentId.
 * The outer adapter's expense flag switches the name and icon lookups between ChildCategoryHelper
 * (expense) and ParentCategoryActions (income). The same flag picks which id list decides whether
 * the tile shows its more indicator. Every bind queries the available ids for that parent under
 * the current book id.
 */
package com.welrovel.bill.adapter.auto;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AutoParentCategoryProvider extends BaseItemProvider<Integer> {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auto_parent_category;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Integer data) {
        // 设置宽度
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = (ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(20)) / 6;
        } else {
            layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20)) / 6;
        }
        layoutParams.topMargin = ConvertUtils.dp2px(5);
        layoutParams.bottomMargin = ConvertUtils.dp2px(5);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);

        // 初始化类型名
        if (((AutoCategoryMultiAdapter) getAdapter()).isExpense()) {
            holder.setText(R.id.name, ChildCategoryHelper.nameById.get(data));
        } else {
            holder.setText(R.id.name, ParentCategoryActions.categoryNames.get(data));
        }

        // data is unboxed against the stored int. Each branch sets background, text color,
        // typeface and alpha, so a recycled holder does not keep the previous tile's style.
        if (data == ((AutoCategoryMultiAdapter) getAdapter()).getSelectedParentId()) {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
            ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.BOLD);
            holder.findView(R.id.icon).setAlpha(1f);
            holder.findView(R.id.name).setAlpha(1f);
         } else {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
             holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.NORMAL);
            holder.findView(R.id.icon).setAlpha(AutoCategoryPagerAdapter.ITEM_SCALE);
            holder.findView(R.id.name).setAlpha(AutoCategoryPagerAdapter.ITEM_SCALE);
        }
        List<Integer> ids;
        if (((AutoCategoryMultiAdapter) getAdapter()).isExpense()) {
            ids = ChildCategoryHelper.listAvailableChildIds(((AutoCategoryMultiAdapter) getAdapter()).getBookId(), data);
        } else {
            ids = ChildCategoryHelper.listAvailableIds(((AutoCategoryMultiAdapter) getAdapter()).getBookId(), data);
        }
        // A non-empty id list shows the more indicator, tinted in the primary color when this tile
        // is selected and in the lighter no-alpha variant otherwise. With no ids, the indicator is
        // removed from layout with setGone rather than just hidden.
        if (!ids.isEmpty()) {
            holder.setVisible(R.id.icon_more, true);
            if (data == ((AutoCategoryMultiAdapter) getAdapter()).getSelectedParentId()) {
                if (MyApplication.getInstance().isNightMode()) {
                    ((ImageView) holder.findView(R.id.icon_more)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
                } else {
                    ((ImageView) holder.findView(R.id.icon_more)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(context, R.color.colorPrimary)));
                }
            } else {
                ((ImageView) holder.findView(R.id.icon_more)).setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLightNoAlpha)));
            }
        } else {
            holder.setGone(R.id.icon_more, true);
        }

        // Icons follow the same expense/income split as names. A selected tile in night mode gets
        // a white tint only when its icon path starts with "ic_" or "lineIcon/", the prefixes this
        // code treats as line icons.
        if (((AutoCategoryMultiAdapter) getAdapter()).isExpense()) {
            ImageUtils.setIconImageForVip(MyApplication.getInstance(), (ImageView) holder.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(data));
            if (data == ((AutoCategoryMultiAdapter) getAdapter()).getSelectedParentId() && MyApplication.getInstance().isNightMode()) {
                // 判断是否是线条图标
                if (ChildCategoryHelper.getIconUrlById(data).startsWith("ic_") || ChildCategoryHelper.getIconUrlById(data).startsWith("lineIcon/")) {
                    ((ImageView) holder.getView(R.id.icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                }
            }
        } else {
            ImageUtils.setIconImageForVip(MyApplication.getInstance(), (ImageView) holder.getView(R.id.icon), ParentCategoryActions.getCurrentIconUrl(data));
            if (data == ((AutoCategoryMultiAdapter) getAdapter()).getSelectedParentId() && MyApplication.getInstance().isNightMode()) {
                // 判断是否是线条图标
                if (ParentCategoryActions.getCurrentIconUrl(data).startsWith("ic_") || ParentCategoryActions.getCurrentIconUrl(data).startsWith("lineIcon/")) {
                    ((ImageView) holder.getView(R.id.icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                }
            }
        }
    }
}
