/*
 * Binds AddBillWordTipPopup's tipLayout field and sends clicks on the close-hint button to
 * btnCloseTip through a debouncing listener. unbind clears the field and the listener and throws
 * if it is called a second time.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AddBillWordTipPopup_ViewBinding implements Unbinder {
  private AddBillWordTipPopup target;

  private View btnCloseTipView;

  @UiThread
  public AddBillWordTipPopup_ViewBinding(final AddBillWordTipPopup target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the layout lacks tip_layout or btn_close_tip, naming the field or
    // method in the message.
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close_tip, "method 'btnCloseTip'");
    btnCloseTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCloseTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBillWordTipPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipLayout = null;

    // Removing the listener drops the button's hold on the target popup.
    btnCloseTipView.setOnClickListener(null);
    btnCloseTipView = null;
  }
}
