/*
 * Connects DreamLogActivity to its layout. The list and the empty-state view go into the
 * activity's fields, and btn_back gets a click handler that calls back. The back view is held here
 * so unbind can detach its listener. unbind clears everything and throws if called again.
 */
package com.welrovel.bill.activity.dream;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class DreamLogActivity_ViewBinding implements Unbinder {
  private DreamLogActivity target;

  private View btnBackView;

  @UiThread
  public DreamLogActivity_ViewBinding(DreamLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DreamLogActivity_ViewBinding(final DreamLogActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes Utils throw, naming the quoted field.
    target.dreamList = Utils.findRequiredViewAsType(source, R.id.dream_list, "field 'dreamList'", RecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before clearing, so a repeated unbind fails the null check. Removing the
    // listener releases the anonymous class that captured the activity.
    DreamLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dreamList = null;
    target.tipLayout = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
