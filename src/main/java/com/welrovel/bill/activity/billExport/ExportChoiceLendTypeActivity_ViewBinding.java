/*
 * Binds the RecyclerView with id book_List to the lend-type activity's typeList field;
 * initTypeList relies on it, so ButterKnife.bind runs first in onCreate. unbind() clears that
 * field, throws if called a second time, and then lets the base class release its own bindings.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceLendTypeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportChoiceLendTypeActivity target;

  @UiThread
  public ExportChoiceLendTypeActivity_ViewBinding(ExportChoiceLendTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportChoiceLendTypeActivity_ViewBinding(ExportChoiceLendTypeActivity target, View source
  ) {
    super(target, source);
    this.target = target;

    target.typeList = Utils.findRequiredViewAsType(source, R.id.book_List, "field 'typeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExportChoiceLendTypeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field reset, so the check above catches any later call.
    this.target = null;

    target.typeList = null;

    super.unbind();
  }
}
