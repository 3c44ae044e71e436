/* Binds the views and click handlers of BudgetSelfActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.budget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BudgetSelfActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private BudgetSelfActivity target;
    private View viewRightText;
    private View viewStartTimeLayout;
    private View viewEndTimeLayout;
    private View viewBtnCancel;
    private View viewBtnSave;

    @UiThread
    public BudgetSelfActivity_ViewBinding(BudgetSelfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BudgetSelfActivity_ViewBinding(final BudgetSelfActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
        target.budgetName = Utils.findRequiredViewAsType(source, R.id.budget_name, "field 'budgetName'", EditText.class);
        target.startTimeView = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeView'", TextView.class);
        target.endTimeView = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeView'", TextView.class);
        target.budgetNum = Utils.findRequiredViewAsType(source, R.id.budget_num, "field 'budgetNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_time_layout, "method 'startTimeLayout'");
        viewStartTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTimeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_time_layout, "method 'endTimeLayout'");
        viewEndTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.endTimeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'btnCancel'");
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'btnSave'");
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnSave();
            }
        });
    }

    @Override
    public void unbind() {
        BudgetSelfActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dataList = null;
        target.editLayout = null;
        target.budgetName = null;
        target.startTimeView = null;
        target.endTimeView = null;
        target.budgetNum = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewStartTimeLayout.setOnClickListener(null);
        viewStartTimeLayout = null;
        viewEndTimeLayout.setOnClickListener(null);
        viewEndTimeLayout = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        super.unbind();
    }
}
