/*
 * Binds the HomeFragment's layout at runtime with Butter Knife helpers. It fills the fragment's
 * view fields and routes clicks, plus one long press, to the fragment's handler methods. The
 * constructor resolves each required id under the source view, and a missing or mis-typed view
 * throws at once. Some views are stored as fragment fields only, some are only click targets, and
 * many are both. For each view that gets a listener, the binding keeps a private reference so
 * unbind() can detach that listener. unbind() nulls the fragment fields, then clears every
 * listener it set, and a second call throws an IllegalStateException.
 */
package com.welrovel.bill.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.NestedRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. A null value marks the bindings as cleared, and unbind() checks it
   * to refuse a repeated call.
   */
  private HomeFragment target;

  /**
   * One private view per bound handler. Each anonymous listener captures the fragment, so these
   * references let unbind() detach every listener, including views that have no fragment field.
   */
  private View addBillBtnView;

  private View homeBackgroundView;

  private View monthIncomeLayoutView;

  private View monthBalanceLayoutView;

  private View monthPayLayoutView;

  private View budgetSettingView;

  private View backupTipView;

  private View yearInfoTipView;

  private View categoryTypeTipView;

  private View autoTipView;

  private View tipCloseView;

  private View huaweiTipCloseView;

  private View autoTipCloseView;

  private View yearInfoCloseView;

  private View categoryTypeCloseView;

  private View commentCloseView;

  private View commentBtnView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // The four title fields follow the layout ids, not their numbers. oneTitle is the income
    // title, twoTitle the balance title, threeTitle the budget title and fourTitle the pay title.
    // Keep this mapping in mind when reordering.
    target.oneTitle = Utils.findRequiredViewAsType(source, R.id.month_income_title, "field 'oneTitle'", TextView.class);
    target.twoTitle = Utils.findRequiredViewAsType(source, R.id.month_balance_title, "field 'twoTitle'", TextView.class);
    target.threeTitle = Utils.findRequiredViewAsType(source, R.id.month_budget_title, "field 'threeTitle'", TextView.class);
    target.fourTitle = Utils.findRequiredViewAsType(source, R.id.month_pay_title, "field 'fourTitle'", TextView.class);
    target.monthPay = Utils.findRequiredViewAsType(source, R.id.month_pay, "field 'monthPay'", TextView.class);
    target.monthIncome = Utils.findRequiredViewAsType(source, R.id.month_income, "field 'monthIncome'", TextView.class);
    target.monthBalance = Utils.findRequiredViewAsType(source, R.id.month_balance, "field 'monthBalance'", TextView.class);
    target.monthBudget = Utils.findRequiredViewAsType(source, R.id.month_budget, "field 'monthBudget'", TextView.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", ConstraintLayout.class);
    target.addBillIcon = Utils.findRequiredViewAsType(source, R.id.add_bill_icon, "field 'addBillIcon'", ImageView.class);
    View view;
    // This view gets two handlers, a debounced click for addBill() and a long press for
    // showModuleBill(). The description string names both, so a lookup failure reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.add_bill_btn, "field 'addBillBtn', method 'addBill', and method 'showModuleBill'");
    target.addBillBtn = Utils.castView(view, R.id.add_bill_btn, "field 'addBillBtn'", LinearLayout.class);
    addBillBtnView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been
    // processed, so a quick double tap adds only one bill.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBill();
      }
    });
    // Returning true marks the long press as consumed, so releasing the finger does not also fire
    // the click listener and call addBill().
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.showModuleBill();
        return true;
      }
    });
    // The same pattern repeats for each view that is both a field and a click target. Cast the
    // found view to the field's type, keep it in the private member, and attach a debounced
    // listener that calls the fragment method of the same name.
    view = Utils.findRequiredView(source, R.id.home_background, "field 'homeBackground' and method 'homeBackground'");
    target.homeBackground = Utils.castView(view, R.id.home_background, "field 'homeBackground'", LinearLayout.class);
    homeBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_income_layout, "field 'monthIncomeLayout' and method 'monthIncomeLayout'");
    target.monthIncomeLayout = Utils.castView(view, R.id.month_income_layout, "field 'monthIncomeLayout'", LinearLayout.class);
    monthIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthIncomeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_balance_layout, "field 'monthBalanceLayout' and method 'monthBalanceLayout'");
    target.monthBalanceLayout = Utils.castView(view, R.id.month_balance_layout, "field 'monthBalanceLayout'", LinearLayout.class);
    monthBalanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthBalanceLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.month_pay_layout, "field 'monthPayLayout' and method 'monthPayLayout'");
    target.monthPayLayout = Utils.castView(view, R.id.month_pay_layout, "field 'monthPayLayout'", LinearLayout.class);
    monthPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthPayLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.budget_setting, "field 'budgetSetting' and method 'budgetSetting'");
    target.budgetSetting = Utils.castView(view, R.id.budget_setting, "field 'budgetSetting'", LinearLayout.class);
    budgetSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.budgetSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.backup_tip, "field 'backupTip' and method 'backupTip'");
    target.backupTip = Utils.castView(view, R.id.backup_tip, "field 'backupTip'", RelativeLayout.class);
    backupTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backupTip();
      }
    });
    // These two tip layouts are stored as fields only and get no click listener here. Their
    // dismiss buttons are bound further down as method-only views.
    target.huaweiTip = Utils.findRequiredViewAsType(source, R.id.huawei_tip, "field 'huaweiTip'", RelativeLayout.class);
    target.commentTip = Utils.findRequiredViewAsType(source, R.id.comment_tip, "field 'commentTip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.year_info_tip, "field 'yearInfoTip' and method 'yearInfoTip'");
    target.yearInfoTip = Utils.castView(view, R.id.year_info_tip, "field 'yearInfoTip'", ConstraintLayout.class);
    yearInfoTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yearInfoTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_type_tip, "field 'categoryTypeTip' and method 'categoryTypeTip'");
    target.categoryTypeTip = Utils.castView(view, R.id.category_type_tip, "field 'categoryTypeTip'", ConstraintLayout.class);
    categoryTypeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryTypeTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_tip, "field 'autoTip' and method 'autoTip'");
    target.autoTip = Utils.castView(view, R.id.auto_tip, "field 'autoTip'", RelativeLayout.class);
    autoTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoTip();
      }
    });
    // Looked up as the project's own NestedRecyclerView class. A layout that declares a plain
    // RecyclerView under this id would fail the type check.
    target.moduleList = Utils.findRequiredViewAsType(source, R.id.module_list, "field 'moduleList'", NestedRecyclerView.class);
    // From here on, the views have no fragment field and only route clicks. Each is reachable only
    // through its private member, which is why unbind() must clear them explicitly.
    view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    tipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.huawei_tip_close, "method 'huaweiTipClose'");
    huaweiTipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.huaweiTipClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_tip_close, "method 'autoTipClose'");
    autoTipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoTipClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.year_info_close, "method 'yearInfoClose'");
    yearInfoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yearInfoClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_type_close, "method 'categoryTypeClose'");
    categoryTypeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryTypeClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_close, "method 'commentClose'");
    commentCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentClose();
      }
    });
    // This view is bound only for commentBtn(). The commentTip layout it sits near is stored
    // separately above, without a listener.
    view = Utils.findRequiredView(source, R.id.comment_btn, "method 'commentBtn'");
    commentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The member is nulled before the rest of the cleanup, so a later call sees null and throws
    // instead of working on fields that are already cleared.
    this.target = null;

    // The fragment fields are nulled so the fragment holds no detached views after its view is
    // destroyed. Any fragment code that runs after this must expect null.
    target.oneTitle = null;
    target.twoTitle = null;
    target.threeTitle = null;
    target.fourTitle = null;
    target.monthPay = null;
    target.monthIncome = null;
    target.monthBalance = null;
    target.monthBudget = null;
    target.bannerLayout = null;
    target.addBillIcon = null;
    target.addBillBtn = null;
    target.homeBackground = null;
    target.monthIncomeLayout = null;
    target.monthBalanceLayout = null;
    target.monthPayLayout = null;
    target.budgetSetting = null;
    target.backupTip = null;
    target.huaweiTip = null;
    target.commentTip = null;
    target.yearInfoTip = null;
    target.categoryTypeTip = null;
    target.autoTip = null;
    target.moduleList = null;

    // This view had two listeners attached, so both must be removed. Clearing only the click
    // listener would leave the long-press handler holding the fragment.
    addBillBtnView.setOnClickListener(null);
    addBillBtnView.setOnLongClickListener(null);
    addBillBtnView = null;
    homeBackgroundView.setOnClickListener(null);
    homeBackgroundView = null;
    monthIncomeLayoutView.setOnClickListener(null);
    monthIncomeLayoutView = null;
    monthBalanceLayoutView.setOnClickListener(null);
    monthBalanceLayoutView = null;
    monthPayLayoutView.setOnClickListener(null);
    monthPayLayoutView = null;
    budgetSettingView.setOnClickListener(null);
    budgetSettingView = null;
    backupTipView.setOnClickListener(null);
    backupTipView = null;
    yearInfoTipView.setOnClickListener(null);
    yearInfoTipView = null;
    categoryTypeTipView.setOnClickListener(null);
    categoryTypeTipView = null;
    autoTipView.setOnClickListener(null);
    autoTipView = null;
    // These method-only views were never stored on the fragment, so this is the only place their
    // listeners are detached.
    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
    huaweiTipCloseView.setOnClickListener(null);
    huaweiTipCloseView = null;
    autoTipCloseView.setOnClickListener(null);
    autoTipCloseView = null;
    yearInfoCloseView.setOnClickListener(null);
    yearInfoCloseView = null;
    categoryTypeCloseView.setOnClickListener(null);
    categoryTypeCloseView = null;
    commentCloseView.setOnClickListener(null);
    commentCloseView = null;
    commentBtnView.setOnClickListener(null);
    commentBtnView = null;
  }
}
