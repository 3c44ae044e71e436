/* Binds the views and click handlers of EditInstalmentActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.instalment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class EditInstalmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private EditInstalmentActivity target;
    private View viewServiceTypeLayout;
    private View viewRemainderTypeLayout;
    private View viewInAssetTimeLayout;
    private View viewRightText;
    private View viewBtnDelete;

    @UiThread
    public EditInstalmentActivity_ViewBinding(EditInstalmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditInstalmentActivity_ViewBinding(final EditInstalmentActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.instalmentSource = Utils.findRequiredViewAsType(source, R.id.instalment_source, "field 'instalmentSource'", TextView.class);
        target.totalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'totalNumber'", EditText.class);
        target.periods = Utils.findRequiredViewAsType(source, R.id.periods, "field 'periods'", EditText.class);
        target.serviceNumber = Utils.findRequiredViewAsType(source, R.id.service_number, "field 'serviceNumber'", EditText.class);
        target.serviceType = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'serviceType'", TextView.class);
        target.remainderType = Utils.findRequiredViewAsType(source, R.id.remainder_type, "field 'remainderType'", TextView.class);
        target.inAssetTime = Utils.findRequiredViewAsType(source, R.id.in_asset_time, "field 'inAssetTime'", TextView.class);
        target.periodInfo = Utils.findRequiredViewAsType(source, R.id.period_info, "field 'periodInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.service_type_layout, "method 'serviceTypeLayout'");
        viewServiceTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serviceTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.remainder_type_layout, "method 'remainderTypeLayout'");
        viewRemainderTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remainderTypeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.in_asset_time_layout, "method 'inAssetTimeLayout'");
        viewInAssetTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inAssetTimeLayout();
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
        EditInstalmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.instalmentSource = null;
        target.totalNumber = null;
        target.periods = null;
        target.serviceNumber = null;
        target.serviceType = null;
        target.remainderType = null;
        target.inAssetTime = null;
        target.periodInfo = null;
        target.btnDelete = null;
        viewServiceTypeLayout.setOnClickListener(null);
        viewServiceTypeLayout = null;
        viewRemainderTypeLayout.setOnClickListener(null);
        viewRemainderTypeLayout = null;
        viewInAssetTimeLayout.setOnClickListener(null);
        viewInAssetTimeLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
        super.unbind();
    }
}
