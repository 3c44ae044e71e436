/* Binds the views and click handlers of AddSelfStockActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddSelfStockActivity_ViewBinding implements Unbinder {
    private AddSelfStockActivity target;
    private View viewBtnBack;
    private View viewGroupNameLayout;
    private View viewAccountBookLayout;
    private View viewBtnComplete;

    @UiThread
    public AddSelfStockActivity_ViewBinding(AddSelfStockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddSelfStockActivity_ViewBinding(final AddSelfStockActivity target, View source) {
        this.target = target;
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", EditText.class);
        target.primeNum = Utils.findRequiredViewAsType(source, R.id.prime_num, "field 'primeNum'", EditText.class);
        target.historyIncome = Utils.findRequiredViewAsType(source, R.id.history_income, "field 'historyIncome'", EditText.class);
        target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
        target.switchAddTotal = Utils.findRequiredViewAsType(source, R.id.switch_add_total, "field 'switchAddTotal'", SwitchButton.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.showBook = Utils.findRequiredViewAsType(source, R.id.show_book, "field 'showBook'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_name_layout, "method 'groupNameLayout'");
        viewGroupNameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.groupNameLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
        viewAccountBookLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accountBookLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        viewBtnComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSelfStockActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.typeName = null;
        target.primeNum = null;
        target.historyIncome = null;
        target.typeRemark = null;
        target.switchAddTotal = null;
        target.groupName = null;
        target.showBook = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewGroupNameLayout.setOnClickListener(null);
        viewGroupNameLayout = null;
        viewAccountBookLayout.setOnClickListener(null);
        viewAccountBookLayout = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
    }
}
