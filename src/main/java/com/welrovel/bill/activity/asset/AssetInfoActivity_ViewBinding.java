/* Binds the views and click handlers of AssetInfoActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.asset;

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

public class AssetInfoActivity_ViewBinding implements Unbinder {
    private AssetInfoActivity target;
    private View viewBackLayout;
    private View viewRightIcon;
    private View viewStatistics;

    @UiThread
    public AssetInfoActivity_ViewBinding(AssetInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetInfoActivity_ViewBinding(final AssetInfoActivity target, View source) {
        this.target = target;
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'more'");
        target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        viewRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more();
            }
        });
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        target.floatBall = Utils.findRequiredViewAsType(source, R.id.float_ball_layout, "field 'floatBall'", FloatBallView.class);
        target.totalSpeechLayout = Utils.findRequiredViewAsType(source, R.id.total_speech_layout, "field 'totalSpeechLayout'", RelativeLayout.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
        target.billReimbursement = Utils.findRequiredViewAsType(source, R.id.bill_reimbursement, "field 'billReimbursement'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.statistics, "field 'statistics' and method 'statistics'");
        target.statistics = Utils.castView(view, R.id.statistics, "field 'statistics'", TextView.class);
        viewStatistics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.statistics();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'back'");
        viewBackLayout = view;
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
        AssetInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.rightIcon = null;
        target.dataList = null;
        target.tipLayout = null;
        target.floatBall = null;
        target.totalSpeechLayout = null;
        target.editLayout = null;
        target.billReimbursement = null;
        target.statistics = null;
        viewBackLayout.setOnClickListener(null);
        viewBackLayout = null;
        viewRightIcon.setOnClickListener(null);
        viewRightIcon = null;
        viewStatistics.setOnClickListener(null);
        viewStatistics = null;
    }
}
