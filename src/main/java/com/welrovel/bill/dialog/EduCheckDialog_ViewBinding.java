/*
 * Attaches EduCheckDialog to its layout. The get-code view is stored in a field and also wired to
 * getCode, and the input box is only stored. Cancel and confirm are wired through debouncing
 * listeners and have no fields on the dialog. unbind detaches the three listeners, nulls each
 * reference, and throws if it is called twice.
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

public class EduCheckDialog_ViewBinding implements Unbinder {
  private EduCheckDialog target;

  private View getCodeView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public EduCheckDialog_ViewBinding(final EduCheckDialog target, View source) {
    this.target = target;

    View view;
    // This single lookup fills the getCode field and also hosts the getCode click handler.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'getCode'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeView = view;
    // Debounced, so a quick repeat tap does not open the guide page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    // Stored only as a field; the dialog reads its text when confirm is clicked.
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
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
    EduCheckDialog target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getCode = null;
    target.inputText = null;

    // Listeners are removed before the views are released, so no view keeps a reference to the
    // dialog.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
