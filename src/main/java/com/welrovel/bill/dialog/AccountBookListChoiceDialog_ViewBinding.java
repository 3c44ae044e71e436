/*
 * Connects AccountBookListChoiceDialog to its inflated layout. The constructor looks up the list
 * and the checkbox by id and stores them in the dialog's fields, then attaches click listeners to
 * the cancel and confirm views that call the dialog's matching methods. Those two views are kept
 * so unbind can detach their listeners; unbind also clears the dialog's fields and may run only
 * once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AccountBookListChoiceDialog_ViewBinding implements Unbinder {
  private AccountBookListChoiceDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public AccountBookListChoiceDialog_ViewBinding(AccountBookListChoiceDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has a different type; the quoted text names the
    // member in that error.
    target.accountBookList = Utils.findRequiredViewAsType(source, R.id.account_book_list, "field 'accountBookList'", RecyclerView.class);
    target.allAccountBookCheck = Utils.findRequiredViewAsType(source, R.id.all_account_book_check, "field 'allAccountBookCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    // The debouncing listener ignores clicks until a re-enable posted to the view runs, so a quick
    // double tap calls cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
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
    AccountBookListChoiceDialog target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountBookList = null;
    target.allAccountBookCheck = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
