/*
 * Connects an ExcelRecognizeDialog to its inflated layout. The constructor looks up four views by
 * id, stores them in the dialog's fields, and sends taps on two of them to the dialog's leftBtn()
 * and confirm() methods through debouncing listeners. unbind() undoes this once: it clears the
 * dialog's fields and removes both listeners, and a second call throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ExcelRecognizeDialog_ViewBinding implements Unbinder {
  private ExcelRecognizeDialog target;

  private View leftBtnView;

  private View confirmView;

  @UiThread
  public ExcelRecognizeDialog_ViewBinding(final ExcelRecognizeDialog target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'leftBtn'");
    target.leftBtn = Utils.castView(view, R.id.left_btn, "field 'leftBtn'", TextView.class);
    // The view is also kept in this binder, apart from the dialog's typed field, so that unbind()
    // can still remove its listener after that field has been set to null.
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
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
    ExcelRecognizeDialog target = this.target;
    // This guard stops a second unbind(). The target is copied into a local first, so the dialog's
    // fields can still be cleared after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.icon = null;
    target.leftBtn = null;
    target.confirm = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
