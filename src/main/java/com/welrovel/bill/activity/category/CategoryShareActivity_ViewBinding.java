/* Binds the views and click handlers of CategoryShareActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CategoryShareActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CategoryShareActivity target;
    private View viewAllShare;
    private View viewMyShare;
    private View viewMyCollection;
    private View viewRightText;
    private View viewInputCode;

    @UiThread
    public CategoryShareActivity_ViewBinding(CategoryShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryShareActivity_ViewBinding(final CategoryShareActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.all_share, "field 'allShare' and method 'switchTab'");
        target.allShare = Utils.castView(view, R.id.all_share, "field 'allShare'", TextView.class);
        viewAllShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_share, "field 'myShare' and method 'switchTab'");
        target.myShare = Utils.castView(view, R.id.my_share, "field 'myShare'", TextView.class);
        viewMyShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_collection, "field 'myCollection' and method 'switchTab'");
        target.myCollection = Utils.castView(view, R.id.my_collection, "field 'myCollection'", TextView.class);
        viewMyCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchTab(p0);
            }
        });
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
        view = Utils.findRequiredView(source, R.id.input_code, "method 'inputCode'");
        viewInputCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputCode();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.allShare = null;
        target.myShare = null;
        target.myCollection = null;
        target.dataList = null;
        target.noDataLayout = null;
        viewAllShare.setOnClickListener(null);
        viewAllShare = null;
        viewMyShare.setOnClickListener(null);
        viewMyShare = null;
        viewMyCollection.setOnClickListener(null);
        viewMyCollection = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewInputCode.setOnClickListener(null);
        viewInputCode = null;
        super.unbind();
    }
}
