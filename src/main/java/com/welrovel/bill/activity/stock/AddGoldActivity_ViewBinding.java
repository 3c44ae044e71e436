/* Binds the views and click handlers of AddGoldActivity to its layout, as the other *_ViewBinding classes do. */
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

public class AddGoldActivity_ViewBinding implements Unbinder {
    private AddGoldActivity target;
    private View viewGoldTypeLayout;
    private View viewBtnBack;
    private View viewBtnComplete;

    @UiThread
    public AddGoldActivity_ViewBinding(AddGoldActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddGoldActivity_ViewBinding(final AddGoldActivity target, View source) {
        this.target = target;
        View view;
        target.goldType = Utils.findRequiredViewAsType(source, R.id.gold_type, "field 'goldType'", TextView.class);
        target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", EditText.class);
        target.primeNum = Utils.findRequiredViewAsType(source, R.id.prime_num, "field 'primeNum'", EditText.class);
        target.primeNumTitle = Utils.findRequiredViewAsType(source, R.id.prime_num_title, "field 'primeNumTitle'", TextView.class);
        target.primeCost = Utils.findRequiredViewAsType(source, R.id.prime_cost, "field 'primeCost'", EditText.class);
        target.goldPrice = Utils.findRequiredViewAsType(source, R.id.gold_price, "field 'goldPrice'", TextView.class);
        target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
        target.switchAddTotal = Utils.findRequiredViewAsType(source, R.id.switch_add_total, "field 'switchAddTotal'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.gold_type_layout, "method 'goldTypeLayout'");
        viewGoldTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goldTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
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
        AddGoldActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.goldType = null;
        target.typeName = null;
        target.primeNum = null;
        target.primeNumTitle = null;
        target.primeCost = null;
        target.goldPrice = null;
        target.typeRemark = null;
        target.switchAddTotal = null;
        viewGoldTypeLayout.setOnClickListener(null);
        viewGoldTypeLayout = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnComplete.setOnClickListener(null);
        viewBtnComplete = null;
    }
}
