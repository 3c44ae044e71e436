/* Binds the views and click handlers of BudgetBillInfoActivity to its layout, as the other *_ViewBinding classes do. */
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

public class BudgetBillInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private BudgetBillInfoActivity target;
    private View viewRightIcon;

    @UiThread
    public BudgetBillInfoActivity_ViewBinding(BudgetBillInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BudgetBillInfoActivity_ViewBinding(final BudgetBillInfoActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.billListView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'billListView'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
        view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
        viewRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightIcon();
            }
        });
    }

    @Override
    public void unbind() {
        BudgetBillInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.billListView = null;
        target.noDataLayout = null;
        target.editLayout = null;
        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
        super.unbind();
    }
}
