/* Binds the views and click handlers of CategoryShareInfoActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.welrovel.bill.view.CategoryCoverView;

public class CategoryShareInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CategoryShareInfoActivity target;
    private View viewRightText;
    private View viewUseIcon;
    private View viewImportCategory;

    @UiThread
    public CategoryShareInfoActivity_ViewBinding(CategoryShareInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryShareInfoActivity_ViewBinding(final CategoryShareInfoActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.shareName = Utils.findRequiredViewAsType(source, R.id.share_name, "field 'shareName'", TextView.class);
        target.shareCode = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'shareCode'", TextView.class);
        target.collectNum = Utils.findRequiredViewAsType(source, R.id.collect_num, "field 'collectNum'", TextView.class);
        target.shareCover = Utils.findRequiredViewAsType(source, R.id.share_cover, "field 'shareCover'", CategoryCoverView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
        view = Utils.findRequiredView(source, R.id.use_icon, "method 'useIcon'");
        viewUseIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.useIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.import_category, "method 'importCategory'");
        viewImportCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.importCategory();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryShareInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.shareName = null;
        target.shareCode = null;
        target.collectNum = null;
        target.shareCover = null;
        target.dataList = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewUseIcon.setOnClickListener(null);
        viewUseIcon = null;
        viewImportCategory.setOnClickListener(null);
        viewImportCategory = null;
        super.unbind();
    }
}
