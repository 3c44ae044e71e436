/*
 * Binds the edit card's views to a TransferEditManager: the constructor looks up choice_all,
 * delete_layout and complete in source, stores the choice_all TextView in the manager's field and
 * routes clicks on the three views to choiceAll, objectDelete and complete. unbind reverses all of
 * this and may run only once.
 */
package com.welrovel.bill.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TransferEditManager_ViewBinding implements Unbinder {
  private TransferEditManager target;

  private View choiceAllView;

  private View deleteLayoutView;

  private View completeView;

  @UiThread
  public TransferEditManager_ViewBinding(TransferEditManager target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    choiceAllView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables, so a double
    // tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_layout, "method 'objectDelete'");
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.objectDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    TransferEditManager target = this.target;
    // Nulling target first makes a second unbind throw instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceAll = null;

    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
