/*
 * Connects the views of the cycle transfer screen's layout to fields of CycleTransferActivity and
 * routes clicks on ten views to its handler methods. The constructor must run on the UI thread
 * after the layout is set, because every lookup is required. unbind() undoes the binding exactly
 * once: it clears the activity's view fields, detaches every click listener it attached, and
 * throws if called again.
 */
package com.welrovel.bill.activity.cycle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class CycleTransferActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind(); a null value marks the binding as already
     * cleared.
     */
    private CycleTransferActivity target;

    /**
     * Each clickable view is kept here, including those that have no field on the activity, so
     * unbind() can remove its listener later.
     */
    private View btnDeleteView;
    private View cycleStartTimeLayoutView;
    private View cycleAddTimeLayoutView;
    private View assetOutLayoutView;
    private View assetInLayoutView;
    private View fileLayoutView;
    private View cycleDataLayoutView;
    private View cycleEndLayoutView;
    private View btnBackView;
    private View btnCompleteView;

    @UiThread
    public CycleTransferActivity_ViewBinding(CycleTransferActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity window,
        // toolbar included.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CycleTransferActivity_ViewBinding(CycleTransferActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class; the quoted text only names the field in that error message.
        target.assetOutIcon = Utils.findRequiredViewAsType(source, R.id.asset_out_icon, "field 'assetOutIcon'", ImageView.class);
        target.assetInIcon = Utils.findRequiredViewAsType(source, R.id.asset_in_icon, "field 'assetInIcon'", ImageView.class);
        target.assetOutText = Utils.findRequiredViewAsType(source, R.id.asset_out, "field 'assetOutText'", TextView.class);
        target.assetInText = Utils.findRequiredViewAsType(source, R.id.asset_in, "field 'assetInText'", TextView.class);
        target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", EditText.class);
        target.interestView = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interestView'", EditText.class);
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
        target.cycleDataText = Utils.findRequiredViewAsType(source, R.id.cycle_data_text, "field 'cycleDataText'", TextView.class);
        target.cycleEndText = Utils.findRequiredViewAsType(source, R.id.cycle_end_text, "field 'cycleEndText'", TextView.class);
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
        // One lookup serves both the btnDelete field and its click handler, so the view is cast
        // only after it has been found.
        View view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'btnDelete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        // Kept so unbind() can detach the listener even after the activity's field has been
        // nulled.
        btnDeleteView = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives before the
        // previous one has been handled, so a double tap calls btnDelete() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.btnDelete();
            }
        });
        // cycleStartTime is only a text field; the clickable parent layout is bound separately
        // below.
        target.cycleStartTime = Utils.findRequiredViewAsType(source, R.id.cycle_start_time, "field 'cycleStartTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cycle_start_time_layout, "field 'cycleStartTimeLayout' and method 'cycleStartTimeLayout'");
        target.cycleStartTimeLayout = Utils.castView(view, R.id.cycle_start_time_layout, "field 'cycleStartTimeLayout'", RelativeLayout.class);
        cycleStartTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.cycleStartTimeLayout();
            }
        });
        // The switch and the repayment layout get no listener here, so any reaction to them has to
        // be set up by the activity itself.
        target.switchSetRepayment = Utils.findRequiredViewAsType(source, R.id.switch_set_repayment, "field 'switchSetRepayment'", SwitchButton.class);
        target.setRepaymentLayout = Utils.findRequiredViewAsType(source, R.id.set_repayment_layout, "field 'setRepaymentLayout'", RelativeLayout.class);
        target.cycleAddTime = Utils.findRequiredViewAsType(source, R.id.cycle_add_time, "field 'cycleAddTime'", TextView.class);
        // This view has a click handler but no activity field, so the only reference to it is
        // cycleAddTimeLayoutView.
        view = Utils.findRequiredView(source, R.id.cycle_add_time_layout, "method 'cycleAddTimeLayout'");
        cycleAddTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.cycleAddTimeLayout();
            }
        });
        // The remaining views are click-only bindings; each keeps its view in a field of this
        // class just for unbind().
        view = Utils.findRequiredView(source, R.id.asset_out_layout, "method 'assetOutLayout'");
        assetOutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.assetOutLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.asset_in_layout, "method 'assetInLayout'");
        assetInLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.assetInLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.file_layout, "method 'fileLayout'");
        fileLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.fileLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.cycle_data_layout, "method 'cycleDataLayout'");
        cycleDataLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.cycleDataLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.cycle_end_layout, "method 'cycleEndLayout'");
        cycleEndLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.cycleEndLayout();
            }
        });
        // The back and complete buttons are wired the same way, so their clicks are debounced like
        // the others.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.btnBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
        btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.btnComplete();
            }
        });
    }

    /**
     * Clears the target first, so a second call fails fast with IllegalStateException instead of
     * touching views that have already been released.
     */
    @Override
    @CallSuper
    public void unbind() {
        CycleTransferActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every activity field set in the constructor, so the activity holds no views after
        // unbinding.
        target.assetOutIcon = null;
        target.assetInIcon = null;
        target.assetOutText = null;
        target.assetInText = null;
        target.numView = null;
        target.interestView = null;
        target.remarkView = null;
        target.cycleDataText = null;
        target.cycleEndText = null;
        target.fileList = null;
        target.btnDelete = null;
        target.cycleStartTime = null;
        target.cycleStartTimeLayout = null;
        target.switchSetRepayment = null;
        target.setRepaymentLayout = null;
        target.cycleAddTime = null;

        // Each anonymous listener captures the activity, so removing the listeners drops the
        // views' references to it. Every view field is non-null at this point because all lookups
        // in the constructor are required.
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        cycleStartTimeLayoutView.setOnClickListener(null);
        cycleStartTimeLayoutView = null;
        cycleAddTimeLayoutView.setOnClickListener(null);
        cycleAddTimeLayoutView = null;
        assetOutLayoutView.setOnClickListener(null);
        assetOutLayoutView = null;
        assetInLayoutView.setOnClickListener(null);
        assetInLayoutView = null;
        fileLayoutView.setOnClickListener(null);
        fileLayoutView = null;
        cycleDataLayoutView.setOnClickListener(null);
        cycleDataLayoutView = null;
        cycleEndLayoutView.setOnClickListener(null);
        cycleEndLayoutView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnCompleteView.setOnClickListener(null);
        btnCompleteView = null;
    }
}
