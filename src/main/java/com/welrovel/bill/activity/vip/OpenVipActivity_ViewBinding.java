package com.welrovel.bill.activity.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class OpenVipActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private OpenVipActivity target;

  /**
   * This field and the ten after it hold only clicked views, one per handler, so unbind can detach
   * each listener.
   */
  private View useCdkView;

  private View vipGroupView;

  private View monthChoiceView;

  private View yearChoiceView;

  private View foreverChoiceView;

  private View rightTextView;

  private View vipAgreementView;

  private View todoView;

  private View utilsView;

  private View itemView;

  private View babyView;

  @UiThread
  public OpenVipActivity_ViewBinding(OpenVipActivity target) {
    // Uses the decor view as the lookup root, so OpenVipActivity's layout must be set before this
    // is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    // The base binds the toolbar views first; this class then binds its own views from the same
    // root.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view is not the given
    // type. The quoted text names the field in that error.
    target.monthVipPrice = Utils.findRequiredViewAsType(source, R.id.month_vip_price, "field 'monthVipPrice'", TextView.class);
    target.yearVipPrice = Utils.findRequiredViewAsType(source, R.id.year_vip_price, "field 'yearVipPrice'", TextView.class);
    target.foreverVipPrice = Utils.findRequiredViewAsType(source, R.id.forever_vip_price, "field 'foreverVipPrice'", TextView.class);
    target.monthVipUnit = Utils.findRequiredViewAsType(source, R.id.month_vip_unit, "field 'monthVipUnit'", TextView.class);
    target.yearVipUnit = Utils.findRequiredViewAsType(source, R.id.year_vip_unit, "field 'yearVipUnit'", TextView.class);
    target.foreverVipUnit = Utils.findRequiredViewAsType(source, R.id.forever_vip_unit, "field 'foreverVipUnit'", TextView.class);
    target.openVipLayout = Utils.findRequiredViewAsType(source, R.id.open_vip_layout, "field 'openVipLayout'", LinearLayout.class);
    // wechatPay and aliPay are bound as fields only; no click handler is attached to them here.
    target.wechatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'wechatPay'", AppCompatButton.class);
    target.aliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'aliPay'", AppCompatButton.class);
    // When a view is both a field and a click target, it is found once and cast for the field, and
    // the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.use_cdk, "field 'useCdk' and method 'useCdk'");
    target.useCdk = Utils.castView(view, R.id.use_cdk, "field 'useCdk'", TextView.class);
    useCdkView = view;
    // Each debouncing listener drops rapid repeat taps and forwards one call to the matching
    // handler on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useCdk();
      }
    });
    target.oldCost = Utils.findRequiredViewAsType(source, R.id.old_cost, "field 'oldCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_group_layout, "field 'vipGroupLayout' and method 'vipGroupLayout'");
    target.vipGroupLayout = Utils.castView(view, R.id.vip_group_layout, "field 'vipGroupLayout'", LinearLayout.class);
    vipGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vipGroupLayout();
      }
    });
    // The month, year and forever choice rows are wired the same way, each row calling its own
    // handler.
    view = Utils.findRequiredView(source, R.id.month_vip_choice, "field 'monthVipChoice' and method 'monthVipChoice'");
    target.monthVipChoice = Utils.castView(view, R.id.month_vip_choice, "field 'monthVipChoice'", RelativeLayout.class);
    monthChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthVipChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.year_vip_choice, "field 'yearVipChoice' and method 'yearVipChoice'");
    target.yearVipChoice = Utils.castView(view, R.id.year_vip_choice, "field 'yearVipChoice'", RelativeLayout.class);
    yearChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yearVipChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.forever_vip_choice, "field 'foreverVipChoice' and method 'foreverVipChoice'");
    target.foreverVipChoice = Utils.castView(view, R.id.forever_vip_choice, "field 'foreverVipChoice'", RelativeLayout.class);
    foreverChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.foreverVipChoice();
      }
    });
    // vipFunctionList and vipDesc are bound without click handlers.
    target.vipFunctionList = Utils.findRequiredViewAsType(source, R.id.vip_function_list, "field 'vipFunctionList'", RecyclerView.class);
    target.vipDesc = Utils.findRequiredViewAsType(source, R.id.vip_desc, "field 'vipDesc'", TextView.class);
    // From here on the views have handlers but no fields, so there is no cast step.
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_agreement, "method 'vipAgreement'");
    vipAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vipAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.todo_layout, "method 'todoLayout'");
    todoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todoLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.utils_layout, "method 'utilsLayout'");
    utilsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.utilsLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_layout, "method 'itemLayout'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_layout, "method 'babyLayout'");
    babyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.babyLayout();
      }
    });
  }

  @Override
  public void unbind() {
    OpenVipActivity target = this.target;
    // Refuses a second unbind instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen target fields are nulled, so the activity holds no views after unbind.
    target.monthVipPrice = null;
    target.yearVipPrice = null;
    target.foreverVipPrice = null;
    target.monthVipUnit = null;
    target.yearVipUnit = null;
    target.foreverVipUnit = null;
    target.openVipLayout = null;
    target.wechatPay = null;
    target.aliPay = null;
    target.useCdk = null;
    target.oldCost = null;
    target.vipGroupLayout = null;
    target.monthVipChoice = null;
    target.yearVipChoice = null;
    target.foreverVipChoice = null;
    target.vipFunctionList = null;
    target.vipDesc = null;

    // Removing each listener drops the anonymous listener's reference to the target, and nulling
    // the field drops this binding's reference to the view.
    useCdkView.setOnClickListener(null);
    useCdkView = null;
    vipGroupView.setOnClickListener(null);
    vipGroupView = null;
    monthChoiceView.setOnClickListener(null);
    monthChoiceView = null;
    yearChoiceView.setOnClickListener(null);
    yearChoiceView = null;
    foreverChoiceView.setOnClickListener(null);
    foreverChoiceView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    vipAgreementView.setOnClickListener(null);
    vipAgreementView = null;
    todoView.setOnClickListener(null);
    todoView = null;
    utilsView.setOnClickListener(null);
    utilsView = null;
    itemView.setOnClickListener(null);
    itemView = null;
    babyView.setOnClickListener(null);
    babyView = null;

    // Called last, so the toolbar bindings outlive this class's own.
    super.unbind();
  }
}
