/*
 * Binds the reimbursement account detail screen's views into the activity's fields, and sends taps
 * on the right icon, the statistics text and the back button to more(), statistics() and back().
 * The constructor looks up every view under one root and fails fast when a required id is absent.
 * unbind() then nulls those fields and detaches the three click listeners. The binding is meant to
 * be unbound once; a second unbind() throws.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.FloatBallView;

public class ReimbursementAssetInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind(), and also serves as the already-unbound check.
     */
    private ReimbursementAssetInfoActivity target;

    /**
     * The three clickable views are kept only so unbind() can remove their listeners, which hold a
     * reference to the activity.
     */
    private View viewBack;

    private View viewStatistics;

    private View viewRightIcon;

    @UiThread
    public ReimbursementAssetInfoActivity_ViewBinding(ReimbursementAssetInfoActivity target) {
        // Uses the window's decor view as the lookup root, so any view in the whole window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReimbursementAssetInfoActivity_ViewBinding(final ReimbursementAssetInfoActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        View view;
        // findRequiredView throws if the id is missing, and this description text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'more'");
        target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        viewRightIcon = view;
        // A debouncing listener ignores a second tap that lands before the first has been handled,
        // so a double tap does not run more() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more();
            }
        });
        view = Utils.findRequiredView(source, R.id.statistics, "field 'statistics' and method 'statistics'");
        target.statistics = Utils.castView(view, R.id.statistics, "field 'statistics'", TextView.class);
        viewStatistics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.statistics();
            }
        });
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
        target.billReimbursement = Utils.findRequiredViewAsType(source, R.id.bill_reimbursement, "field 'billReimbursement'", LinearLayout.class);
        target.floatBall = Utils.findRequiredViewAsType(source, R.id.float_ball_layout, "field 'floatBall'", FloatBallView.class);
        target.totalSpeechLayout = Utils.findRequiredViewAsType(source, R.id.total_speech_layout, "field 'totalSpeechLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReimbursementAssetInfoActivity target = this.target;
        // Calling unbind() twice is a programming error and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above trips on any later call.
        this.target = null;

        target.title = null;
        target.tipLayout = null;
        target.dataList = null;
        target.rightIcon = null;
        target.statistics = null;
        target.editLayout = null;
        target.billReimbursement = null;
        target.floatBall = null;
        target.totalSpeechLayout = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // no longer keep the activity alive.
        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
        viewStatistics.setOnClickListener(null);
        viewStatistics = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
