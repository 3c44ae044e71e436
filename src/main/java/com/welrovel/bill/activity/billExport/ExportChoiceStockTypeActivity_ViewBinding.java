/*
 * Looks up the activity's RecyclerView in the given root view, or by default in the window's decor
 * view, and stores it in typeList. unbind clears that field and then the base bindings.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceStockTypeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportChoiceStockTypeActivity target;

  @UiThread
  public ExportChoiceStockTypeActivity_ViewBinding(ExportChoiceStockTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportChoiceStockTypeActivity_ViewBinding(ExportChoiceStockTypeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.typeList = Utils.findRequiredViewAsType(source, R.id.book_List, "field 'typeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExportChoiceStockTypeActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeList = null;

    super.unbind();
  }
}
