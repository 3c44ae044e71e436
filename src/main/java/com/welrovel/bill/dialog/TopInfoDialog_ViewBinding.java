/*
 * ButterKnife binding for TopInfoDialog that fills its content and title text views and throws if
 * either id is missing. unbind sets them to null and throws if called twice.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TopInfoDialog_ViewBinding implements Unbinder {
  private TopInfoDialog target;

  @UiThread
  public TopInfoDialog_ViewBinding(TopInfoDialog target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.title = null;
  }
}
