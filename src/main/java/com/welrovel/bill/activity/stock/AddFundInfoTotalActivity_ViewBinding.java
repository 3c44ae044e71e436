/*
 * Connects the activity's annotated fields and click methods to views in its layout, and detaches
 * them again. The constructor looks up each required view by id, casts it and assigns it to the
 * activity's field. It then wires five click targets through debouncing listeners that call the
 * matching activity method. unbind clears every field and listener and may only run once per
 * binding.
 */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddFundInfoTotalActivity_ViewBinding implements Unbinder {

    private AddFundInfoTotalActivity target;

    private View choiceAssetLayoutView;
    private View backView;
    private View doTimeLayoutView;
    private View endTimeLayoutView;
    private View completeView;

    @UiThread
    public AddFundInfoTotalActivity_ViewBinding(AddFundInfoTotalActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddFundInfoTotalActivity_ViewBinding(AddFundInfoTotalActivity target, View source) {
        // findRequiredViewAsType throws if an id is absent or the view has the wrong type; the
        // quoted text names the field in that error.
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.doTimeTitle = Utils.findRequiredViewAsType(source, R.id.do_time_title, "field 'doTimeTitle'", TextView.class);
        target.assetTitle = Utils.findRequiredViewAsType(source, R.id.asset_title, "field 'assetTitle'", TextView.class);
        target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        target.serviceCharge = Utils.findRequiredViewAsType(source, R.id.service_charge, "field 'serviceCharge'", EditText.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        target.doTime = Utils.findRequiredViewAsType(source, R.id.do_time, "field 'doTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        target.serviceChargeNum = Utils.findRequiredViewAsType(source, R.id.service_charge_num, "field 'serviceChargeNum'", TextView.class);
        target.totalCost = Utils.findRequiredViewAsType(source, R.id.total_cost, "field 'totalCost'", EditText.class);
        target.numTitle = Utils.findRequiredViewAsType(source, R.id.num_title, "field 'numTitle'", TextView.class);
        target.addBillLayout = Utils.findRequiredViewAsType(source, R.id.add_bill_layout, "field 'addBillLayout'", RelativeLayout.class);
        target.addBillTip = Utils.findRequiredViewAsType(source, R.id.add_bill_tip, "field 'addBillTip'", TextView.class);
        target.switchAddBill = Utils.findRequiredViewAsType(source, R.id.switch_add_bill, "field 'switchAddBill'", SwitchButton.class);
        // Click views are kept in fields so unbind can remove their listeners later.
        choiceAssetLayoutView = Utils.findRequiredView(source, R.id.choice_asset_layout, "method 'choiceAssetLayout'");
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable has run on the
        // main thread, so a rapid double tap calls the activity method once.
        choiceAssetLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceAssetLayout();
            }
        });
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        doTimeLayoutView = Utils.findRequiredView(source, R.id.do_time_layout, "method 'doTimeLayout'");
        doTimeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doTimeLayout();
            }
        });
        endTimeLayoutView = Utils.findRequiredView(source, R.id.end_time_layout, "method 'endTimeLayout'");
        endTimeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.endTimeLayout();
            }
        });
        completeView = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFundInfoTotalActivity target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.doTimeTitle = null;
        target.assetTitle = null;
        target.cost = null;
        target.num = null;
        target.serviceCharge = null;
        target.remark = null;
        target.doTime = null;
        target.endTime = null;
        target.assetName = null;
        target.serviceChargeNum = null;
        target.totalCost = null;
        target.numTitle = null;
        target.addBillLayout = null;
        target.addBillTip = null;
        target.switchAddBill = null;
        // Listeners are removed before the views are dropped, so the views keep no reference to
        // the activity.
        choiceAssetLayoutView.setOnClickListener(null);
        choiceAssetLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;
        doTimeLayoutView.setOnClickListener(null);
        doTimeLayoutView = null;
        endTimeLayoutView.setOnClickListener(null);
        endTimeLayoutView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }
}
