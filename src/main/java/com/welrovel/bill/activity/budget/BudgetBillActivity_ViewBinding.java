/*
 * Connects BudgetBillActivity to its layout: it binds the bill list, the empty-state layout and
 * the edit card by id, and sends debounced clicks on the right toolbar icon to rightIcon(). unbind
 * clears these fields and the listener, and it may run only once.
 */
package com.welrovel.bill.activity.budget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BudgetBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private BudgetBillActivity target;
    private View rightIconView;

    @UiThread
    public BudgetBillActivity_ViewBinding(BudgetBillActivity target) {
        // The decor view is the search root, so it covers both the toolbar and the content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BudgetBillActivity_ViewBinding(final BudgetBillActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        // Each required lookup fails with the quoted description when the id is missing or the
        // view has the wrong type.
        target.billListView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'billListView'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
        view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
        rightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rightIcon();
            }
        });
    }

    @Override
    public void unbind() {
        BudgetBillActivity target = this.target;
        // A null target means unbind already ran, and throwing stops a second clear.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.billListView = null;
        target.noDataLayout = null;
        target.editLayout = null;
        rightIconView.setOnClickListener(null);
        rightIconView = null;
        super.unbind();
    }
}
