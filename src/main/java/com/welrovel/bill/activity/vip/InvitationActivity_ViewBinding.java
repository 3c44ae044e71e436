/*
 * Connects InvitationActivity's bound fields and click handlers to views in its layout, and undoes
 * that in unbind. The constructor looks up each view by id and casts it where a field needs it. It
 * then attaches a DebouncingOnClickListener that forwards to the matching handler, and keeps each
 * clicked view so unbind can detach the listener later. It is meant to be built once per activity
 * and unbound once; a second unbind throws.
 */
package com.welrovel.bill.activity.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  private View codeBtnView;

  private View inputCodeView;

  private View backView;

  private View historyView;

  private View invitationHistoryView;

  private View showWechatView;

  private View showMoreView;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // The one-argument form uses the window's decor view as the root, so the layout must already
    // be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // description names the field in that error.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.codeMsg = Utils.findRequiredViewAsType(source, R.id.code_msg, "field 'codeMsg'", TextView.class);
    // code_btn is both a field and a click target, so it is found once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'codeBtn'");
    target.codeBtn = Utils.castView(view, R.id.code_btn, "field 'codeBtn'", ImageView.class);
    // Kept only so unbind can remove the listener.
    codeBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_invitation_code, "field 'inputInvitationCode' and method 'inputInvitationCode'");
    target.inputInvitationCode = Utils.castView(view, R.id.input_invitation_code, "field 'inputInvitationCode'", TextView.class);
    inputCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputInvitationCode();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // btn_back, history, invitation_history, show_wechat and show_more have handlers but no
    // fields, so no cast is done.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.history, "method 'history'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
    view = Utils.findRequiredView(source, R.id.invitation_history, "method 'invitationHistory'");
    invitationHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invitationHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_wechat, "method 'showWechat'");
    showWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_more, "method 'showMore'");
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    // A null target means unbind already ran, and clearing again is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the target check fails on any later call.
    this.target = null;

    // Nulling the fields stops the activity from keeping views past unbind.
    target.toolBar = null;
    target.codeMsg = null;
    target.codeBtn = null;
    target.inputInvitationCode = null;
    target.bottomLayout = null;

    // Removing listeners breaks the view-to-activity link held by each anonymous listener.
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    inputCodeView.setOnClickListener(null);
    inputCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    invitationHistoryView.setOnClickListener(null);
    invitationHistoryView = null;
    showWechatView.setOnClickListener(null);
    showWechatView = null;
    showMoreView.setOnClickListener(null);
    showMoreView = null;
  }
}
