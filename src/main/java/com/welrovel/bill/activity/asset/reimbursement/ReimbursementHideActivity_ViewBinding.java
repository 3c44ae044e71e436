/*
 * Extends the base toolbar binding: the superclass binds the shared toolbar views first, then this
 * class binds the list, tip layout and tip text of the hidden-reimbursement screen. unbind()
 * clears only its own fields and then delegates, so the base fields are released too, and a second
 * call throws.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ReimbursementHideActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private ReimbursementHideActivity target;

    @UiThread
    public ReimbursementHideActivity_ViewBinding(ReimbursementHideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReimbursementHideActivity_ViewBinding(ReimbursementHideActivity target, View source) {
        super(target, source);

        this.target = target;

        // The id R.id.data_List must match the one in the activity's @BindView and in the layout.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_List, "field 'dataList'", RecyclerView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    }

    @Override
    public void unbind() {
        ReimbursementHideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataList = null;
        target.tipLayout = null;
        target.tipText = null;

        super.unbind();
    }
}
