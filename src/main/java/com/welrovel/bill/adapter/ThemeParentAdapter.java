/*
 * Binds theme groups, each with a nested grid of theme children. The group named "纯色主题" uses a
 * four-column grid where a tap switches the app skin at once. Every other group uses a two-column
 * grid where a tap opens a preview, or the custom-theme screen for the "self_add" entry.
 * ThemeLoadCallback finishes a skin switch and rebinds this adapter.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.theme.ThemeCustomHomeActivity;
import com.welrovel.bill.activity.theme.ThemePreviewActivity;
import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.entity.ThemeParent;
import com.welrovel.bill.utils.ActivityLauncher;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.utils.SkinPreference;

public class ThemeParentAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ThemeParent, BaseViewHolder> {

    public ThemeParentAdapter(List<ThemeParent> data) {
        super(R.layout.item_theme_parent, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ThemeParent themeParent) {
        baseViewHolder.setText(R.id.name, themeParent.getName());
        // Each bind creates a new layout manager and child adapter, so a recycled row shows only
        // its current group's children.
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.findView(R.id.theme_list);
        if (themeParent.getName().equals("纯色主题")) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            ThemeChildAdapter2 adapter = new ThemeChildAdapter2(themeParent.getThemeChildList());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                onThemeSelected(adapter1, view, position);
            });
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            ThemeChildAdapter adapter = new ThemeChildAdapter(themeParent.getThemeChildList());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                onThemePreviewClick(adapter1, view, position);
            });
        }
    }

    private void onThemeSelected(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        ThemeChild child = (ThemeChild) adapter.getData().get(position);
        // Tapping the theme already in use does nothing. Otherwise the user colour and drawable
        // overrides are cleared before loading, so overrides from the old theme do not carry over.
        if (!SkinPreference.getInstance().getSkinName().equals(child.getTheme())) {
            skin.support.content.res.SkinCompatUserThemeManager.get().clearColors();
            skin.support.content.res.SkinCompatUserThemeManager.get().clearDrawables();
            skin.support.SkinCompatManager.getInstance().loadSkin(child.getTheme(), new ThemeLoadCallback(this, child), 1);
        }
    }

    private void onThemePreviewClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        ThemeChild target = (ThemeChild) adapter.getData().get(position);
        if (target.getTheme().equals("self_add")) {
            ActivityUtils.startActivity(ThemeCustomHomeActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // The key is the class's simple name, so the preview screen has to read the extra with
            // that same key.
            bundle.putParcelable(ThemeChild.class.getSimpleName(), target);
            ActivityLauncher.startActivityWithExtras(getContext(), ThemePreviewActivity.class, bundle);
        }
    }
}
