/*
 * Lists icons with a day image and a night image, and supports paged loading through
 * LoadMoreModule. Which images are drawn depends on two fields that the setters change, each
 * setter also refreshing every row. Icons in the selected list always show their own URLs. Other
 * icons follow the style filter.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.CategoryIconTypeActivity;
import com.welrovel.bill.database.entity.CommonIcon;
import com.welrovel.bill.manager.CommonIconManager;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 图标设置adapter
 */
public class IconSettingAdapter extends BaseQuickAdapter<CommonIcon, BaseViewHolder> implements LoadMoreModule {

    /**
     * Null until set; while null, no icon counts as selected.
     */
    private List<CommonIcon> selectedIcons;
    /**
     * Compared with the two style constants of CategoryIconTypeActivity; any other value,
     * including null, uses the icon's own URLs.
     */
    private String typeFilter;

    public IconSettingAdapter(List<CommonIcon> data) {
        super(R.layout.item_icon_setting, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull CommonIcon item) {
        holder.setText(R.id.name, item.getName());
        // Selected icons take priority over the filter. The night view uses urlNight, or the day
        // URL when urlNight is empty.
        if (selectedIcons != null && selectedIcons.contains(item)) {
            ImageUtils.setIconImage(getContext(), (ImageView) holder.getView(R.id.icon), item.getUrl());
            ImageUtils.setSimpleIconImage(getContext(), (ImageView) holder.getView(R.id.icon_night), TextUtils.isEmpty(item.getUrlNight()) ? item.getUrl() : item.getUrlNight());
        } else if (CategoryIconTypeActivity.lineStyle.equals(typeFilter)) {
            ImageUtils.setIconImage(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconManager.getIconName(item.getType()));
            ImageUtils.setSimpleIconImage(getContext(), (ImageView) holder.getView(R.id.icon_night), CommonIconManager.getIconName(item.getType()));
        } else if (CategoryIconTypeActivity.colorStyle.equals(typeFilter)) {
            ImageUtils.setIconImage(getContext(), (ImageView) holder.getView(R.id.icon), CommonIconManager.getColorName(item.getType()));
            ImageUtils.setSimpleIconImage(getContext(), (ImageView) holder.getView(R.id.icon_night), CommonIconManager.getColorName(item.getType()));
        } else {
            ImageUtils.setIconImage(getContext(), (ImageView) holder.getView(R.id.icon), item.getUrl());
            ImageUtils.setSimpleIconImage(getContext(), (ImageView) holder.getView(R.id.icon_night), TextUtils.isEmpty(item.getUrlNight()) ? item.getUrl() : item.getUrlNight());
        }
    }

    /**
     * Refreshes all rows, since the filter changes the image of every unselected icon.
     */
    public void setTypeFilter(String typeFilter) {
        this.typeFilter = typeFilter;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference; rows repaint at once, but later changes to that list only
     * show after another refresh.
     */
    public void setSelectedIcons(List<CommonIcon> selectedIcons) {
        this.selectedIcons = selectedIcons;
        notifyDataSetChanged();
    }
}
