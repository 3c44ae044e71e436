/*
 * Connects BillSearchActivity's annotated fields to views found by id under a root view and routes
 * clicks on five views to the activity's methods. unbind reverses this: it nulls every field and
 * removes the listeners, and it may run only once per binding.
 */
package com.welrovel.bill.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BillSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BillSearchActivity target;

  /**
   * The views that received click listeners are kept so unbind can detach them.
   */
  private View clearButtonView;

  private View sortButtonView;

  private View filterButtonView;

  private View backButtonView;

  private View clearHistoryButtonView;

  @UiThread
  public BillSearchActivity_ViewBinding(BillSearchActivity target) {
    // Uses the window's decor view as the root, so every id below is searched in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillSearchActivity_ViewBinding(final BillSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so the failure message says which binding
    // is missing when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearBtn' and method 'clearInput'");
    target.clearBtn = Utils.castView(view, R.id.btn_clear, "field 'clearBtn'", ImageView.class);
    clearButtonView = view;
    // DebouncingOnClickListener filters repeated taps, so a double tap on the clear button calls
    // clearInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
    // Every field must exist with the given type in the layout; the activity's code relies on all
    // of them being non-null after binding.
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.searchTipLayout = Utils.findRequiredViewAsType(source, R.id.search_tip_layout, "field 'searchTipLayout'", RelativeLayout.class);
    target.searchNoTipLayout = Utils.findRequiredViewAsType(source, R.id.search_no_tip_layout, "field 'searchNoTipLayout'", RelativeLayout.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", LinearLayout.class);
    target.searchHistoryList = Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'searchHistoryList'", RecyclerView.class);
    target.searchActionLayout = Utils.findRequiredViewAsType(source, R.id.search_action_layout, "field 'searchActionLayout'", LinearLayout.class);
    target.searchActionList = Utils.findRequiredViewAsType(source, R.id.search_action_list, "field 'searchActionList'", RecyclerView.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
    target.resultNum = Utils.findRequiredViewAsType(source, R.id.result_num, "field 'resultNum'", TextView.class);
    target.resultPay = Utils.findRequiredViewAsType(source, R.id.result_pay, "field 'resultPay'", TextView.class);
    target.resultIncome = Utils.findRequiredViewAsType(source, R.id.result_income, "field 'resultIncome'", TextView.class);
    target.resultBalance = Utils.findRequiredViewAsType(source, R.id.result_balance, "field 'resultBalance'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rightDrawerLayout = Utils.findRequiredViewAsType(source, R.id.right_drawer_layout, "field 'rightDrawerLayout'", RelativeLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    // The sort, filter, back and clear-history views bind only clicks, with no field.
    view = Utils.findRequiredView(source, R.id.sort_bill, "method 'sortBill'");
    sortButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortBill();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'btnFilter'");
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_history_btn, "method 'clearHistory'");
    clearHistoryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillSearchActivity target = this.target;
    // A second unbind fails here instead of dereferencing the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbinding.
    target.clearBtn = null;
    target.searchInput = null;
    target.searchTipLayout = null;
    target.searchNoTipLayout = null;
    target.searchHistory = null;
    target.searchHistoryList = null;
    target.searchActionLayout = null;
    target.searchActionList = null;
    target.searchResultLayout = null;
    target.searchResultList = null;
    target.resultNum = null;
    target.resultPay = null;
    target.resultIncome = null;
    target.resultBalance = null;
    target.drawerLayout = null;
    target.rightDrawerLayout = null;
    target.editLayout = null;

    // Listeners are removed first, so the views no longer call into the activity once the
    // references are dropped.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    sortButtonView.setOnClickListener(null);
    sortButtonView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    clearHistoryButtonView.setOnClickListener(null);
    clearHistoryButtonView = null;
  }
}
