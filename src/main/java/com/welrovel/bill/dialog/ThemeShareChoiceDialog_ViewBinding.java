/*
 * Connects the theme grid view from the layout to ThemeShareChoiceDialog. unbind clears that
 * reference and may run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.MaxHeightRecyclerView;

/**
 * 分享主题选择对话框的视图绑定
 */
public class ThemeShareChoiceDialog_ViewBinding implements Unbinder {
    private ThemeShareChoiceDialog target;

    @UiThread
    public ThemeShareChoiceDialog_ViewBinding(ThemeShareChoiceDialog target, View source) {
        this.target = target;

        // Throws if the layout has no theme_list view of type MaxHeightRecyclerView.
        target.themeList = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'themeList'", MaxHeightRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeShareChoiceDialog target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.themeList = null;
    }
}
