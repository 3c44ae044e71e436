/*
 * Binds RefundInfoActivity's list view and the click on its right toolbar text, on top of the base
 * toolbar bindings. The constructor stores the target, finds the required views in the source view
 * and routes clicks on right_text to rightIcon through a debouncing listener. unbind clears these
 * bindings and can run only once.
 */
package com.welrovel.bill.activity.refund;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class RefundInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private RefundInfoActivity target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View rightTextView;

  @UiThread
  public RefundInfoActivity_ViewBinding(RefundInfoActivity target) {
    // With no source view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundInfoActivity_ViewBinding(final RefundInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightIcon'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightIcon();
      }
    });
  }

  @Override
  public void unbind() {
    RefundInfoActivity target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoList = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
