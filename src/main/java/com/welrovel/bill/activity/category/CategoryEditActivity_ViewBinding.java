/* Binds the views and click handlers of CategoryEditActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CategoryEditActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CategoryEditActivity target;
    private View viewPayTab;
    private View viewIncomeTab;
    private View viewRightText;
    private View viewAddCategory;
    private View viewShareCategory;
    private View viewIconStyle;

    @UiThread
    public CategoryEditActivity_ViewBinding(CategoryEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryEditActivity_ViewBinding(final CategoryEditActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.pay_tab, "field 'payTab' and method 'payTab'");
        target.payTab = Utils.castView(view, R.id.pay_tab, "field 'payTab'", TextView.class);
        viewPayTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payTab();
            }
        });
        view = Utils.findRequiredView(source, R.id.income_tab, "field 'incomeTab' and method 'incomeTab'");
        target.incomeTab = Utils.castView(view, R.id.income_tab, "field 'incomeTab'", TextView.class);
        viewIncomeTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.incomeTab();
            }
        });
        target.payList = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'payList'", SwipeRecyclerView.class);
        target.incomeList = Utils.findRequiredViewAsType(source, R.id.income_list, "field 'incomeList'", SwipeRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_category, "method 'addCategory'");
        viewAddCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCategory();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_category, "method 'shareCategory'");
        viewShareCategory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareCategory();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_style, "method 'iconStyle'");
        viewIconStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iconStyle();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.payTab = null;
        target.incomeTab = null;
        target.payList = null;
        target.incomeList = null;
        viewPayTab.setOnClickListener(null);
        viewPayTab = null;
        viewIncomeTab.setOnClickListener(null);
        viewIncomeTab = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewAddCategory.setOnClickListener(null);
        viewAddCategory = null;
        viewShareCategory.setOnClickListener(null);
        viewShareCategory = null;
        viewIconStyle.setOnClickListener(null);
        viewIconStyle = null;
        super.unbind();
    }
}
