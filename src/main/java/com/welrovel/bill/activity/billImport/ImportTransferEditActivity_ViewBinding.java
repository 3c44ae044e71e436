/* Binds the views and click handlers of ImportTransferEditActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ImportTransferEditActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ImportTransferEditActivity target;
    private View viewAssetOutLayout;
    private View viewAssetInLayout;
    private View viewTimeLayout;
    private View viewRightText;

    @UiThread
    public ImportTransferEditActivity_ViewBinding(ImportTransferEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportTransferEditActivity_ViewBinding(final ImportTransferEditActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.assetOutText = Utils.findRequiredViewAsType(source, R.id.asset_out, "field 'assetOutText'", TextView.class);
        target.assetInText = Utils.findRequiredViewAsType(source, R.id.asset_in, "field 'assetInText'", TextView.class);
        target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", EditText.class);
        target.interestView = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interestView'", EditText.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.asset_out_layout, "method 'assetOutLayout'");
        viewAssetOutLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetOutLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.asset_in_layout, "method 'assetInLayout'");
        viewAssetInLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.assetInLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_layout, "method 'timeLayout'");
        viewTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.timeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        ImportTransferEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.assetOutText = null;
        target.assetInText = null;
        target.numView = null;
        target.interestView = null;
        target.timeText = null;
        target.remarkView = null;
        viewAssetOutLayout.setOnClickListener(null);
        viewAssetOutLayout = null;
        viewAssetInLayout.setOnClickListener(null);
        viewAssetInLayout = null;
        viewTimeLayout.setOnClickListener(null);
        viewTimeLayout = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        super.unbind();
    }
}
