/*
 * Wires the activity's annotated fields and click handlers to views found under a given root view,
 * and undoes the wiring on unbind. Construction looks up every view once and assigns the eight
 * fields. It also gives four views click listeners that call the matching activity methods. Those
 * four views are kept so unbind can detach their listeners.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.jellyrefresh.JellyRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ReimbursementAssetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind call is detected.
   */
  private ReimbursementAssetActivity target;

  private View backButton;

  private View rightIconButton;

  private View rightTextButton;

  private View tipCloseButton;

  /**
   * Uses the window's decor view as the root, so the activity's content layout must already be set
   * when this runs.
   */
  @UiThread
  public ReimbursementAssetActivity_ViewBinding(ReimbursementAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReimbursementAssetActivity_ViewBinding(final ReimbursementAssetActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or has another view
    // type. A layout change therefore fails at bind time rather than as a later null.
    target.notReimbursementNum = Utils.findRequiredViewAsType(source, R.id.not_reimbursement_num, "field 'notReimbursementNum'", TextView.class);
    target.reimbursementNum = Utils.findRequiredViewAsType(source, R.id.reimbursement_num, "field 'reimbursementNum'", TextView.class);
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pullLayout'", JellyRefreshLayout.class);
    target.assetList = Utils.findRequiredViewAsType(source, R.id.asset_list, "field 'assetList'", SwipeRecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.notReimbursementNumLayout = Utils.findRequiredViewAsType(source, R.id.not_reimbursement_num_layout, "field 'notReimbursementNumLayout'", LinearLayout.class);
    target.reimbursementNumLayout = Utils.findRequiredViewAsType(source, R.id.reimbursement_num_layout, "field 'reimbursementNumLayout'", LinearLayout.class);
    target.textTipLayout = Utils.findRequiredViewAsType(source, R.id.text_tip_layout, "field 'textTipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButton = view;
    // The debouncing listener ignores a click that follows too quickly after the previous one, so
    // a fast double tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
    rightIconButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    tipCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReimbursementAssetActivity target = this.target;
    // Calling unbind twice throws instead of touching already released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notReimbursementNum = null;
    target.reimbursementNum = null;
    target.pullLayout = null;
    target.assetList = null;
    target.tipLayout = null;
    target.notReimbursementNumLayout = null;
    target.reimbursementNumLayout = null;
    target.textTipLayout = null;

    // Each listener holds the activity, so removing them stops the views from keeping it reachable
    // after unbinding.
    backButton.setOnClickListener(null);
    backButton = null;
    rightIconButton.setOnClickListener(null);
    rightIconButton = null;
    rightTextButton.setOnClickListener(null);
    rightTextButton = null;
    tipCloseButton.setOnClickListener(null);
    tipCloseButton = null;
  }
}
