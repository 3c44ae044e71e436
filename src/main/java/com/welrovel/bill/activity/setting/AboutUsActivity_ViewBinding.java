/*
 * ButterKnife binding for AboutUsActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class AboutUsActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private AboutUsActivity target;

  private View versionLayoutView;

  private View qqGroupLayoutView;

  private View wechatLayoutView;

  private View webLayoutView;

  private View webAppLayoutView;

  private View babyAppView;

  private View todoAppView;

  private View itemAppView;

  private View utilsAppView;

  private View usersInfoView;

  private View userAgreementView;

  private View privacyPolicyView;

  private View otherInfoView;

  private View openSourceView;

  private View emailLayoutView;

  private View filingNumberLayoutView;

  private View redBookLayoutView;

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.newVersion = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'newVersion'", TextView.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", TextView.class);
    target.qqGroup = Utils.findRequiredViewAsType(source, R.id.qq_group, "field 'qqGroup'", TextView.class);
    target.filingNumber = Utils.findRequiredViewAsType(source, R.id.filing_number, "field 'filingNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.version_layout, "method 'versionLayout'");
    versionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_group_layout, "method 'qqGroupLayout'");
    qqGroupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqGroupLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_layout, "method 'wechatLayout'");
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_layout, "method 'webLayout'");
    webLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_app_layout, "method 'webAppLayout'");
    webAppLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webAppLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_app, "method 'babyApp'");
    babyAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.babyApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.todo_app, "method 'todoApp'");
    todoAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todoApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_app, "method 'itemApp'");
    itemAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.utils_app, "method 'utilsApp'");
    utilsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.utilsApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.users_info, "method 'userInfo'");
    usersInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "method 'userAgreement'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'privacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_info, "method 'otherInfo'");
    otherInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_source, "method 'openSource'");
    openSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSource();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_layout, "method 'emailAddress'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.filing_number_layout, "method 'filingNumber'");
    filingNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filingNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.red_book_layout, "method 'redBookLayout'");
    redBookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redBookLayout();
      }
    });
  }

  @Override
  public void unbind() {
    AboutUsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.newVersion = null;
    target.emailAddress = null;
    target.qqGroup = null;
    target.filingNumber = null;

    versionLayoutView.setOnClickListener(null);
    versionLayoutView = null;
    qqGroupLayoutView.setOnClickListener(null);
    qqGroupLayoutView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    webLayoutView.setOnClickListener(null);
    webLayoutView = null;
    webAppLayoutView.setOnClickListener(null);
    webAppLayoutView = null;
    babyAppView.setOnClickListener(null);
    babyAppView = null;
    todoAppView.setOnClickListener(null);
    todoAppView = null;
    itemAppView.setOnClickListener(null);
    itemAppView = null;
    utilsAppView.setOnClickListener(null);
    utilsAppView = null;
    usersInfoView.setOnClickListener(null);
    usersInfoView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    otherInfoView.setOnClickListener(null);
    otherInfoView = null;
    openSourceView.setOnClickListener(null);
    openSourceView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    filingNumberLayoutView.setOnClickListener(null);
    filingNumberLayoutView = null;
    redBookLayoutView.setOnClickListener(null);
    redBookLayoutView = null;

    super.unbind();
  }
}
