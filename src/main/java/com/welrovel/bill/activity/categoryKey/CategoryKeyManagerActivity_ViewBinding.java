/* Binds the views and click handlers of CategoryKeyManagerActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.categoryKey;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CategoryKeyManagerActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CategoryKeyManagerActivity target;
    private View viewRightText;

    @UiThread
    public CategoryKeyManagerActivity_ViewBinding(CategoryKeyManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryKeyManagerActivity_ViewBinding(final CategoryKeyManagerActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryKeyManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dataList = null;
        target.noDataLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
