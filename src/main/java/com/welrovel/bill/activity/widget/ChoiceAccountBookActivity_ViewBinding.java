/*
 * ButterKnife binding for ChoiceAccountBookActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ChoiceAccountBookActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ChoiceAccountBookActivity target;

  @UiThread
  public ChoiceAccountBookActivity_ViewBinding(ChoiceAccountBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceAccountBookActivity_ViewBinding(final ChoiceAccountBookActivity target, View source) {
    super(target, source);

    this.target = target;

    target.bookList = Utils.findRequiredViewAsType(source, R.id.book_list, "field 'bookList'", ListView.class);
  }

  @Override
  public void unbind() {
    ChoiceAccountBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookList = null;

    super.unbind();
  }
}
