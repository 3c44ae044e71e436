/*
 * ButterKnife binding for HomeFontColorActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.theme;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class HomeFontColorActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HomeFontColorActivity target;

  private View oneColorLayoutView;

  private View twoColorLayoutView;

  private View threeColorLayoutView;

  private View rightTextView;

  @UiThread
  public HomeFontColorActivity_ViewBinding(HomeFontColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeFontColorActivity_ViewBinding(final HomeFontColorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.homeBackground = Utils.findRequiredViewAsType(source, R.id.home_background, "field 'homeBackground'", LinearLayout.class);
    target.oneTitle = Utils.findRequiredViewAsType(source, R.id.one_title, "field 'oneTitle'", TextView.class);
    target.twoTitle = Utils.findRequiredViewAsType(source, R.id.two_title, "field 'twoTitle'", TextView.class);
    target.threeTitle = Utils.findRequiredViewAsType(source, R.id.three_title, "field 'threeTitle'", TextView.class);
    target.fourTitle = Utils.findRequiredViewAsType(source, R.id.four_title, "field 'fourTitle'", TextView.class);
    target.monthPay = Utils.findRequiredViewAsType(source, R.id.month_pay, "field 'monthPay'", TextView.class);
    target.monthIncome = Utils.findRequiredViewAsType(source, R.id.month_income, "field 'monthIncome'", TextView.class);
    target.monthBalance = Utils.findRequiredViewAsType(source, R.id.month_balance, "field 'monthBalance'", TextView.class);
    target.monthBudget = Utils.findRequiredViewAsType(source, R.id.month_budget, "field 'monthBudget'", TextView.class);
    view = Utils.findRequiredView(source, R.id.one_color_layout, "method 'oneColorLayout'");
    oneColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oneColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.two_color_layout, "method 'twoColorLayout'");
    twoColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.three_color_layout, "method 'threeColorLayout'");
    threeColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.threeColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFontColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBackground = null;
    target.oneTitle = null;
    target.twoTitle = null;
    target.threeTitle = null;
    target.fourTitle = null;
    target.monthPay = null;
    target.monthIncome = null;
    target.monthBalance = null;
    target.monthBudget = null;

    oneColorLayoutView.setOnClickListener(null);
    oneColorLayoutView = null;
    twoColorLayoutView.setOnClickListener(null);
    twoColorLayoutView = null;
    threeColorLayoutView.setOnClickListener(null);
    threeColorLayoutView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
