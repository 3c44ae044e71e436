/*
 * Binds CommonBillListActivity's list, empty-state layout and edit card, and connects the
 * right_text view to rightText through a debounced click listener, on top of the base toolbar
 * bindings. The one-argument constructor searches the window's decor view. unbind clears the
 * fields and the listener before calling super.unbind.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CommonBillListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

    private CommonBillListActivity target;

    private View rightTextView;

    @UiThread
    public CommonBillListActivity_ViewBinding(CommonBillListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonBillListActivity_ViewBinding(CommonBillListActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or has the wrong type, and the
        // description string names the field in that error.
        target.billList = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billList'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
        rightTextView = Utils.findRequiredView(source,R.id.right_text, "method 'rightText'");
        rightTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        CommonBillListActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.billList = null;
        target.noDataLayout = null;
        target.editLayout = null;
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        // The base bindings are cleared only after this class's own references.
        super.unbind();
    }
}
