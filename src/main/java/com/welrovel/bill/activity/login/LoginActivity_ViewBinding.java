/*
 * Connects LoginActivity's bound fields and click methods to views in its layout. The constructor
 * looks up each required view under source; when only the activity is given, source is its
 * window's decor view. It assigns the three view fields and attaches debouncing listeners that
 * call the agreement, email and three platform handlers. The clickable views are kept in fields
 * only so that unbind can detach their listeners later.
 */
package com.welrovel.bill.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private LoginActivity target;

  private View agreementLayoutView;

  private View loginByEmailView;

  private View loginWechatView;

  private View loginQQView;

  private View loginSinaView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.loginTemp = Utils.findRequiredViewAsType(source, R.id.login_temp, "field 'loginTemp'", TextView.class);
    target.agreementCheck = Utils.findRequiredViewAsType(source, R.id.agreement_check, "field 'agreementCheck'", ImageView.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.agreement_text, "field 'agreementText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agreement_layout, "method 'agreementLayout'");
    agreementLayoutView = view;
    // A click that arrives right after another is dropped, so a rapid double tap on a login button
    // starts a single flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreementLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_email, "method 'loginByEmail'");
    loginByEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'loginWechatBtn'");
    loginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWechatBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'loginQQBtn'");
    loginQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginQQBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sina, "method 'loginSinaBtn'");
    loginSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginSinaBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTemp = null;
    target.agreementCheck = null;
    target.agreementText = null;

    // Removing the listeners stops the views from reaching the activity through them once the
    // fields are cleared.
    agreementLayoutView.setOnClickListener(null);
    agreementLayoutView = null;
    loginByEmailView.setOnClickListener(null);
    loginByEmailView = null;
    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
    loginQQView.setOnClickListener(null);
    loginQQView = null;
    loginSinaView.setOnClickListener(null);
    loginSinaView = null;
  }
}
