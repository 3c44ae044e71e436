/*
 * Connects SearchChoiceCategoryDialog's layout. It fills the dialog's dataList and choiceAll
 * fields and installs debounced click listeners that call choiceAll, cancel and confirm. The three
 * clickable views are kept so that unbind can detach their listeners. unbind then sets the
 * dialog's fields to null, and it may run only once.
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

import com.welrovel.bill.R;

public class SearchChoiceCategoryDialog_ViewBinding implements Unbinder {
  private SearchChoiceCategoryDialog target;

  private View choiceAllView;
  private View cancelView;
  private View confirmView;

  @UiThread
  public SearchChoiceCategoryDialog_ViewBinding(SearchChoiceCategoryDialog target, View source) {
    this.target = target;

    // Fails, naming the field in its message, if data_list is missing or is not a RecyclerView.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    View view;
    // The same choice_all view is both the choiceAll field and a click target, so it is looked up
    // only once.
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    // castView fails if the view is not a TextView, which choiceAll needs in order to read and set
    // its label.
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    choiceAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local because the field is cleared before the dialog's fields are set to null.
    SearchChoiceCategoryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the dialog's view fields are null, so its methods that use them must not run.
    target.dataList = null;
    target.choiceAll = null;

    // The listeners hold the constructor's target directly, so removing them is what releases the
    // dialog.
    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
