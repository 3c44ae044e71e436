/* Binds the views and click handlers of AssetFixedDepositActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class AssetFixedDepositActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private AssetFixedDepositActivity target;
    private View viewTermUnitLayout;
    private View viewStartTimeLayout;
    private View viewRightText;
    private View viewBtnDelete;

    @UiThread
    public AssetFixedDepositActivity_ViewBinding(AssetFixedDepositActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetFixedDepositActivity_ViewBinding(final AssetFixedDepositActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        target.depositNum = Utils.findRequiredViewAsType(source, R.id.deposit_num, "field 'depositNum'", EditText.class);
        target.depositRate = Utils.findRequiredViewAsType(source, R.id.deposit_rate, "field 'depositRate'", EditText.class);
        target.depositTerm = Utils.findRequiredViewAsType(source, R.id.deposit_term, "field 'depositTerm'", EditText.class);
        target.termUnit = Utils.findRequiredViewAsType(source, R.id.term_unit, "field 'termUnit'", TextView.class);
        target.startTimeView = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeView'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.term_unit_layout, "method 'termUnitLayout'");
        viewTermUnitLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.termUnitLayout();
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
        view = Utils.findRequiredView(source, R.id.right_text, "method 'complete'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    public void unbind() {
        AssetFixedDepositActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.assetName = null;
        target.depositNum = null;
        target.depositRate = null;
        target.depositTerm = null;
        target.termUnit = null;
        target.startTimeView = null;
        target.remark = null;
        target.btnDelete = null;
        viewTermUnitLayout.setOnClickListener(null);
        viewTermUnitLayout = null;
        viewStartTimeLayout.setOnClickListener(null);
        viewStartTimeLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        super.unbind();
    }
}
