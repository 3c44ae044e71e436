/*
 * Connects an AddMonetaryActivity to its layout. The constructor looks up fourteen views by
 * resource id and stores them in the activity's fields. It then attaches debounced click listeners
 * to five more views, each forwarding to an activity method. The binding keeps the target and
 * those five views so that unbind can later null the activity fields and detach the listeners.
 * unbind may run only once per binding.
 */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;

public class AddMonetaryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is how a second unbind call
   * is detected.
   */
  private AddMonetaryActivity target;

  /**
   * The clickable views are kept here rather than on the activity only so unbind can remove their
   * listeners.
   */
  private View doTimeLayoutView;

  private View groupNameLayoutView;

  private View backButton;

  private View accountBookLayoutView;

  private View completeButton;

  @UiThread
  public AddMonetaryActivity_ViewBinding(AddMonetaryActivity target) {
    // Binds against the window's decor view, so every id below must resolve somewhere in the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMonetaryActivity_ViewBinding(final AddMonetaryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
    target.typeCodeTitle = Utils.findRequiredViewAsType(source, R.id.type_code_title, "field 'typeCodeTitle'", TextView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", EditText.class);
    target.typeCode = Utils.findRequiredViewAsType(source, R.id.type_code, "field 'typeCode'", EditText.class);
    target.primeNum = Utils.findRequiredViewAsType(source, R.id.prime_num, "field 'primeNum'", EditText.class);
    target.typeRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'typeRemark'", EditText.class);
    target.switchAddTotal = Utils.findRequiredViewAsType(source, R.id.switch_add_total, "field 'switchAddTotal'", SwitchButton.class);
    target.switchAddBill = Utils.findRequiredViewAsType(source, R.id.switch_add_bill, "field 'switchAddBill'", SwitchButton.class);
    target.typeCodeLayout = Utils.findRequiredViewAsType(source, R.id.type_code_layout, "field 'typeCodeLayout'", RelativeLayout.class);
    target.primeNumTitle = Utils.findRequiredViewAsType(source, R.id.prime_num_title, "field 'primeNumTitle'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.showBook = Utils.findRequiredViewAsType(source, R.id.show_book, "field 'showBook'", TextView.class);
    target.doTime = Utils.findRequiredViewAsType(source, R.id.do_time, "field 'doTime'", TextView.class);
    // view is scratch storage reused for each clickable lookup; the copy saved in the matching
    // field is what unbind uses later.
    view = Utils.findRequiredView(source, R.id.do_time_layout, "method 'doTimeLayout'");
    doTimeLayoutView = view;
    // The debouncing listener ignores further clicks for a short time after one is handled, so a
    // rapid double tap calls doTimeLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doTimeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_name_layout, "method 'groupNameLayout'");
    groupNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupNameLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_book_layout, "method 'accountBookLayout'");
    accountBookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountBookLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    completeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // complete goes through the same debounced path, so a burst of taps on the complete button
        // reaches the activity once.
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMonetaryActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views it no longer
    // owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so an exception partway through still leaves this binding marked as
    // unbound.
    this.target = null;

    target.title = null;
    target.typeTitle = null;
    target.typeCodeTitle = null;
    target.typeName = null;
    target.typeCode = null;
    target.primeNum = null;
    target.typeRemark = null;
    target.switchAddTotal = null;
    target.switchAddBill = null;
    target.typeCodeLayout = null;
    target.primeNumTitle = null;
    target.groupName = null;
    target.showBook = null;
    target.doTime = null;

    // Each anonymous listener captures the activity, so removing it stops the view from keeping
    // the activity reachable after unbinding.
    doTimeLayoutView.setOnClickListener(null);
    doTimeLayoutView = null;
    groupNameLayoutView.setOnClickListener(null);
    groupNameLayoutView = null;
    backButton.setOnClickListener(null);
    backButton = null;
    accountBookLayoutView.setOnClickListener(null);
    accountBookLayoutView = null;
    completeButton.setOnClickListener(null);
    completeButton = null;
  }
}
