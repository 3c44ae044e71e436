/*
 * Connects the views of ImportTransferResultActivity. The constructor finds the RecyclerView for
 * dataList and gives the tip, back and right-hand text views debounced click listeners that call
 * tip, back and startImport. unbind undoes all of this.
 */
package com.welrovel.bill.activity.billImport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ImportTransferResultActivity_ViewBinding implements Unbinder {

    private ImportTransferResultActivity target;

    @UiThread
    public ImportTransferResultActivity_ViewBinding(ImportTransferResultActivity target) {
        // With no root view given, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImportTransferResultActivity_ViewBinding(ImportTransferResultActivity target, View source) {
        this.target = target;

        // The required-view helpers throw if the id is absent from the layout, naming the field or
        // method in the message.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tip, "method 'tip'");
        this.tipView = view;
        // The debouncing listener drops clicks that follow too soon after one already handled,
        // which keeps a quick double tap from starting the import twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tip();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_text, "method 'startImport'");
        this.startImportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startImport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportTransferResultActivity target = this.target;
        // A second unbind call fails here because target was cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dataList = null;

        this.tipView.setOnClickListener(null);
        this.tipView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.startImportView.setOnClickListener(null);
        this.startImportView = null;
    }

    /**
     * Held only so unbind can remove their listeners.
     */
    private View tipView;
    private View backView;
    private View startImportView;
}
