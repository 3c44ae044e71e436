/*
 * Connects EmailDeleteUserActivity's annotated fields and click handlers to its layout. The
 * constructor looks up each view by id, stores it on the activity, and attaches debouncing
 * listeners that call sendCode, btnBack and btnComplete; unbind reverses all of it. The views that
 * carry listeners are also kept here so that unbind can detach them.
 */
package com.welrovel.bill.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class EmailDeleteUserActivity_ViewBinding implements Unbinder {
  private EmailDeleteUserActivity target;

  private View viewSendCode;

  private View viewBtnBack;

  private View viewBtnComplete;

  @UiThread
  public EmailDeleteUserActivity_ViewBinding(EmailDeleteUserActivity target) {
    // The one-argument form uses the activity's window decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailDeleteUserActivity_ViewBinding(final EmailDeleteUserActivity target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // The send_code view is looked up once and serves as both the sendCode field and the click
    // target for the sendCode method.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendCode'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendCode();
      }
    });
    target.sendSuccessTip = Utils.findRequiredViewAsType(source, R.id.send_success_tip, "field 'sendSuccessTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'btnComplete'");
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailDeleteUserActivity target = this.target;
    // target doubles as the bound flag: it is nulled first, so a second unbind throws instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.code = null;
    target.sendCode = null;
    target.sendSuccessTip = null;

    // Detaching the listeners releases the anonymous classes, which hold the final target
    // reference.
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
