package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.i_2;
import androidx.annotation.l1_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

/**
 * Binds only the two text fields; no click handlers.
 */
public class TopInfoDialog_ViewBinding implements Unbinder {
  private TopInfoDialog target;

  @l1_2
  public TopInfoDialog_ViewBinding(TopInfoDialog target, View source) {
    this.target = target;

    target.content = Utils.f(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.f(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    // A local copy is kept so the fields can be cleared after target is set to null.
    TopInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.title = null;
  }
}
