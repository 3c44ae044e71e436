/*
 * Binds CycleStockManagerActivity's list, empty-state layout and right-text click on top of the
 * base toolbar binding. The constructor calls the base binding first, so the toolbar's views are
 * bound before these. unbind clears this class's references and then defers to the base class.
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

public class CycleStockManagerActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    /**
     * Kept apart from the base binding's own target reference; null here means this level has
     * already been unbound.
     */
    private CycleStockManagerActivity target60;
    private View rightTextView;

    @UiThread
    public CycleStockManagerActivity_ViewBinding(CycleStockManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CycleStockManagerActivity_ViewBinding(final CycleStockManagerActivity target, View source) {
        super(target, source);
        this.target60 = target;

        View view;
        target.cycleList = Utils.findRequiredViewAsType(source, R.id.cycle_list, "field 'cycleList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        // right_text is looked up in the same source as the base class's views, and its clicks go
        // to the activity's rightText.
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        CycleStockManagerActivity target60 = this.target60;
        if (target60 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target60 = null;

        target60.cycleList = null;
        target60.noDataLayout = null;

        // Removing the listener drops its captured reference to the activity.
        rightTextView.setOnClickListener(null);
        rightTextView = null;

        // Called last, so the base binding runs its own cleared-check and releases the toolbar
        // views after this level is done.
        super.unbind();
    }
}
