/*
 * Binds LoginByEmailActivity's fields and click methods on top of the base toolbar binding. The
 * constructor runs the superclass binding first, then assigns the email, password and agreement
 * views. It also attaches debouncing listeners for agreementLayout, forgetPassword and
 * registerBtn. The login button is not bound here, because the activity attaches its own listener
 * in onCreate. unbind clears this class's fields and listeners, then hands off to the superclass.
 */
package com.welrovel.bill.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class LoginByEmailActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Held separately from the superclass's reference; it is null after unbind.
   */
  private LoginByEmailActivity target;

  private View agreementLayoutView;

  private View forgetPasswordView;

  private View registerBtnView;

  @UiThread
  public LoginByEmailActivity_ViewBinding(LoginByEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByEmailActivity_ViewBinding(LoginByEmailActivity target, View source) {
    // The superclass binding runs first, so the base toolbar views are bound before this class's
    // views.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has the wrong type.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.agreementCheck = Utils.findRequiredViewAsType(source, R.id.agreement_check, "field 'agreementCheck'", ImageView.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.agreement_text, "field 'agreementText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agreement_layout, "method 'agreementLayout'");
    agreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreementLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'forgetPassword'");
    forgetPasswordView = view;
    // A click that arrives right after another is dropped, so a double tap opens recovery only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'registerBtn'");
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerBtn();
      }
    });
  }

  @Override
  public void unbind() {
    LoginByEmailActivity target = this.target;
    // Checked before super.unbind, so a repeated call fails here before the superclass is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.password = null;
    target.agreementCheck = null;
    target.agreementText = null;

    agreementLayoutView.setOnClickListener(null);
    agreementLayoutView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;

    // Runs last, after this class has cleared its own references.
    super.unbind();
  }
}
