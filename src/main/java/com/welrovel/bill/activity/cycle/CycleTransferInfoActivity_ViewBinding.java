/*
 * Binds this screen's list and empty-state layout and routes clicks on the right toolbar text to
 * rightText(). It extends the toolbar base binding, so the base views are bound first and released
 * last.
 */
package com.welrovel.bill.activity.cycle;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CycleTransferInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CycleTransferInfoActivity target;

    private View rightTextView;

    @UiThread
    public CycleTransferInfoActivity_ViewBinding(CycleTransferInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CycleTransferInfoActivity_ViewBinding(CycleTransferInfoActivity target, View source) {
        // The base binding runs first, so the views shared by toolbar screens are in place before
        // this class's own lookups.
        super(target, source);

        this.target = target;

        target.transferList = Utils.findRequiredViewAsType(source, R.id.transfer_list, "field 'transferList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        // right_text has no field on the activity; rightTextView is kept only so its listener can
        // be removed.
        View view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        CycleTransferInfoActivity target = this.target;
        // A second call to unbind() throws here, before any views are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.transferList = null;
        target.noDataLayout = null;

        rightTextView.setOnClickListener(null);
        rightTextView = null;

        // Called after this class's own fields and listener are cleared, so the base class
        // releases the toolbar views last.
        super.unbind();
    }
}
