/*
 * Wires an AllCategoryHideDialog to its inflated layout. The constructor finds the category list,
 * the book spinner and the pay and income text views by id and stores them in the dialog's fields.
 * Clicks on pay, income and confirm are sent to the dialog's methods of the same purpose. unbind
 * reverses every step and may run only once per binding.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;

public class AllCategoryHideDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private AllCategoryHideDialog target;

  /**
   * The three click sources are kept so unbind can detach their listeners; confirm has no field on
   * the dialog, so confirmView is the only handle to it.
   */
  private View payBtnView;
  private View incomeBtnView;
  private View confirmView;

  @UiThread
  public AllCategoryHideDialog_ViewBinding(AllCategoryHideDialog target, View source) {
    this.target = target;

    View view;
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RecyclerView.class);
    target.spinnerBook = Utils.findRequiredViewAsType(source, R.id.spinner_book, "field 'spinnerBook'", MaterialSpinner.class);
    // One lookup serves both the field and the click handler, so the description names both uses
    // for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payBtn'");
    target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", TextView.class);
    payBtnView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click's reset has run on the main thread, so a fast double tap calls payBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.income_btn, "field 'incomeBtn' and method 'income_btn'");
    target.incomeBtn = Utils.castView(view, R.id.income_btn, "field 'incomeBtn'", TextView.class);
    incomeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.income_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCategoryHideDialog target = this.target;
    // A second unbind fails here rather than dereferencing the view references that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryList = null;
    target.spinnerBook = null;
    target.payBtn = null;
    target.incomeBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the released dialog.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    incomeBtnView.setOnClickListener(null);
    incomeBtnView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
