/*
 * Connects CycleStockActivity's view fields and click handlers to the views in its layout, and
 * later releases them. The constructor looks up each required view by id inside the source view
 * and stores the typed views in the activity's fields. For each clickable view it installs a
 * debouncing listener that forwards the click to the matching handler method on the activity. It
 * also keeps each clickable view in a field of its own, so that unbind can detach the listener
 * again. unbind clears all of this once; a second call throws.
 */
package com.welrovel.bill.activity.cycle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CycleStockActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here marks the bindings as cleared, and unbind
     * checks for that.
     */
    private CycleStockActivity target;

    /**
     * These fields hold the clickable views only so that unbind can remove their listeners;
     * several of them have no matching field on the activity.
     */
    private View btnDeleteView;
    private View cycleStartTimeLayoutView;
    private View cycleAddTimeLayoutView;
    private View stockLayoutView;
    private View assetLayoutView;
    private View cycleDataLayoutView;
    private View cycleEndLayoutView;
    private View btnBackView;
    private View btnCompleteView;

    @UiThread
    public CycleStockActivity_ViewBinding(CycleStockActivity target) {
        // Uses the window's decor view as the source, so any id anywhere in the activity's window
        // can be found, and delegates to the two-argument constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CycleStockActivity_ViewBinding(final CycleStockActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view before it is stored in its own field.
        View view;
        // The quoted description names the field in the exception raised when the id is missing or
        // the view has another type, so a layout change fails here at bind time rather than later
        // with a null field.
        target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
        target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
        target.stockName = Utils.findRequiredViewAsType(source, R.id.stock_name, "field 'stockName'", TextView.class);
        target.numView = Utils.findRequiredViewAsType(source, R.id.num, "field 'numView'", EditText.class);
        target.interestView = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interestView'", EditText.class);
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkView'", EditText.class);
        target.cycleDataText = Utils.findRequiredViewAsType(source, R.id.cycle_data_text, "field 'cycleDataText'", TextView.class);
        target.cycleEndText = Utils.findRequiredViewAsType(source, R.id.cycle_end_text, "field 'cycleEndText'", TextView.class);
        // This id is both a field and a click target, so the view is found once as a plain View,
        // then cast for the field, and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'btnDelete'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        btnDeleteView = view;
        // The debouncing listener drops further clicks that arrive before the first one has been
        // handled on the main thread, so a quick double tap calls btnDelete only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnDelete();
            }
        });
        target.cycleStartTime = Utils.findRequiredViewAsType(source, R.id.cycle_start_time, "field 'cycleStartTime'", TextView.class);
        // Same pattern as the delete button: the layout is stored on the activity as a
        // RelativeLayout and also forwards its clicks to cycleStartTimeLayout.
        view = Utils.findRequiredView(source, R.id.cycle_start_time_layout, "field 'cycleStartTimeLayout' and method 'cycleStartTimeLayout'");
        target.cycleStartTimeLayout = Utils.castView(view, R.id.cycle_start_time_layout, "field 'cycleStartTimeLayout'", RelativeLayout.class);
        cycleStartTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cycleStartTimeLayout();
            }
        });
        target.cycleAddTime = Utils.findRequiredViewAsType(source, R.id.cycle_add_time, "field 'cycleAddTime'", TextView.class);
        // This layout is bound only to a method, so the activity gets no field for it;
        // cycleAddTimeLayoutView is the only reference kept, and unbind needs it to remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.cycle_add_time_layout, "method 'cycleAddTimeLayout'");
        cycleAddTimeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cycleAddTimeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.stock_layout, "method 'stockLayout'");
        stockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.stockLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.asset_layout, "method 'assetLayout'");
        assetLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.assetLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.cycle_data_layout, "method 'cycleDataLayout'");
        cycleDataLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cycleDataLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.cycle_end_layout, "method 'cycleEndLayout'");
        cycleEndLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cycleEndLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnBack();
            }
        });
        // The complete button, like the back button, is bound by click only; every click target
        // here needs a required view, so a layout without btn_complete makes the constructor
        // throw.
        view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
        btnCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnComplete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local variable and then nulls the field, so a repeated unbind
        // sees null and throws instead of clearing twice.
        CycleStockActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields stops the activity from holding on to its views after unbind.
        target.assetIcon = null;
        target.assetName = null;
        target.stockName = null;
        target.numView = null;
        target.interestView = null;
        target.remarkView = null;
        target.cycleDataText = null;
        target.cycleEndText = null;
        target.btnDelete = null;
        target.cycleStartTime = null;
        target.cycleStartTimeLayout = null;
        target.cycleAddTime = null;

        // The anonymous listeners capture target, so each one is removed to drop the view's
        // reference back to the activity; the view fields are then nulled as well.
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        cycleStartTimeLayoutView.setOnClickListener(null);
        cycleStartTimeLayoutView = null;
        cycleAddTimeLayoutView.setOnClickListener(null);
        cycleAddTimeLayoutView = null;
        stockLayoutView.setOnClickListener(null);
        stockLayoutView = null;
        assetLayoutView.setOnClickListener(null);
        assetLayoutView = null;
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
