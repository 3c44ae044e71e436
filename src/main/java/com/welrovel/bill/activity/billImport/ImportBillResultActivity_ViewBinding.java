/* Binds the views and click handlers of ImportBillResultActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class ImportBillResultActivity_ViewBinding implements Unbinder {
    private ImportBillResultActivity target;
    private View viewBack;
    private View viewStartImport;
    private View viewTip;

    @UiThread
    public ImportBillResultActivity_ViewBinding(ImportBillResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportBillResultActivity_ViewBinding(final ImportBillResultActivity target, View source) {
        this.target = target;
        View view;
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.allRadioButton = Utils.findRequiredViewAsType(source, R.id.all_radio_button, "field 'allRadioButton'", SwitchButton.class);
        target.checkAllLayout = Utils.findRequiredViewAsType(source, R.id.check_all_layout, "field 'checkAllLayout'", RelativeLayout.class);
        target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", SwitchButton.class);
        target.checkLayout = Utils.findRequiredViewAsType(source, R.id.check_layout, "field 'checkLayout'", RelativeLayout.class);
        target.billNumInfo = Utils.findRequiredViewAsType(source, R.id.bill_num_info, "field 'billNumInfo'", TextView.class);
        target.autoRecognizeTip = Utils.findRequiredViewAsType(source, R.id.auto_recognize_tip, "field 'autoRecognizeTip'", View.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_import, "method 'startImport'");
        viewStartImport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startImport();
            }
        });
        view = Utils.findRequiredView(source, R.id.tip, "method 'tip'");
        viewTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tip();
            }
        });
    }

    @Override
    public void unbind() {
        ImportBillResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dataList = null;
        target.allRadioButton = null;
        target.checkAllLayout = null;
        target.radioButton = null;
        target.checkLayout = null;
        target.billNumInfo = null;
        target.autoRecognizeTip = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewStartImport.setOnClickListener(null);
        viewStartImport = null;
        viewTip.setOnClickListener(null);
        viewTip = null;
    }
}
