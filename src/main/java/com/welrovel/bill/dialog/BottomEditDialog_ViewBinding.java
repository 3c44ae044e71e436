/*
 * Connects a BottomEditDialog to its inflated layout: it assigns the word_edit, title and save
 * views to the dialog's fields and sends clicks on save, btn_clear and parent_layout to save(),
 * btnClear() and parentLayout(). The click listeners are ButterKnife debouncing listeners, so a
 * second tap that arrives while one is still being handled is dropped. unbind() reverses all of
 * this and can run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BottomEditDialog_ViewBinding implements Unbinder {
  private BottomEditDialog target;

  private View saveView;

  private View clearView;

  private View parentView;

  @UiThread
  public BottomEditDialog_ViewBinding(BottomEditDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type; the
    // quoted text names the field in that error.
    target.wordEdit = Utils.findRequiredViewAsType(source, R.id.word_edit, "field 'wordEdit'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // The save view serves as both the saveBtn field and the click target for save(), so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.save, "field 'saveBtn' and method 'save'");
    target.saveBtn = Utils.castView(view, R.id.save, "field 'saveBtn'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'btnClear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_layout, "method 'parentLayout'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.parentLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomEditDialog target = this.target;
    // The target is cleared first, so a second unbind() fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wordEdit = null;
    target.titleView = null;
    target.saveBtn = null;

    // The listeners are removed because each anonymous listener holds a reference to the target
    // dialog.
    saveView.setOnClickListener(null);
    saveView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
