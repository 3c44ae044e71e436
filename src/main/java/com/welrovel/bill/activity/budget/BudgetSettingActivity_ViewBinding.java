/* Binds the views and click handlers of BudgetSettingActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.budget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BudgetSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private BudgetSettingActivity target;
    private View viewProgressStyleLayout;

    @UiThread
    public BudgetSettingActivity_ViewBinding(BudgetSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BudgetSettingActivity_ViewBinding(final BudgetSettingActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.switchAutoAdd = Utils.findRequiredViewAsType(source, R.id.switch_auto_add, "field 'switchAutoAdd'", SwitchButton.class);
        target.switchAutoReduce = Utils.findRequiredViewAsType(source, R.id.switch_auto_reduce, "field 'switchAutoReduce'", SwitchButton.class);
        target.progressStyle = Utils.findRequiredViewAsType(source, R.id.progress_style, "field 'progressStyle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.progress_style_layout, "method 'progressStyleLayout'");
        viewProgressStyleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.progressStyleLayout();
            }
        });
    }

    @Override
    public void unbind() {
        BudgetSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.switchAutoAdd = null;
        target.switchAutoReduce = null;
        target.progressStyle = null;
        viewProgressStyleLayout.setOnClickListener(null);
        viewProgressStyleLayout = null;
        super.unbind();
    }
}
