/*
 * Binds a ReimbursementInfoActivity's views after the base toolbar binding has wired the back
 * button. The constructor assigns infoList from the given root view and routes clicks on
 * right_text to rightText(). unbind() clears both and then hands off to the superclass, and
 * calling it a second time throws IllegalStateException.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ReimbursementInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

    private ReimbursementInfoActivity target;

    private View viewRightText;

    @UiThread
    public ReimbursementInfoActivity_ViewBinding(ReimbursementInfoActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReimbursementInfoActivity_ViewBinding(final ReimbursementInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'",
                RecyclerView.class);
        View view;
        // findRequiredView reports a missing right_text at binding time instead of returning null.
        // The reference is kept so unbind() can detach the listener later.
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // rightText() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        ReimbursementInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.infoList = null;

        // The listener is removed before the reference is dropped, so the view no longer holds the
        // anonymous listener that captures the activity.
        viewRightText.setOnClickListener(null);
        viewRightText = null;

        super.unbind();
    }
}
