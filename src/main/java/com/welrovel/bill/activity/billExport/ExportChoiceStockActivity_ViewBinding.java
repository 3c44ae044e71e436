/*
 * Binds the RecyclerView with id book_List to the stock activity's assetList field before
 * initStockList uses it. The lookup fails if the layout lacks that view or it is not a
 * RecyclerView. unbind() clears the field, throws on a second call, and then lets the base class
 * release its own bindings.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceStockActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportChoiceStockActivity target;

  @UiThread
  public ExportChoiceStockActivity_ViewBinding(ExportChoiceStockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportChoiceStockActivity_ViewBinding(ExportChoiceStockActivity target, View source) {
    super(target, source);
    this.target = target;

    target.assetList = Utils.findRequiredViewAsType(source, R.id.book_List, "field 'assetList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExportChoiceStockActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before clearing the field is what makes a repeated unbind() throw.
    this.target = null;

    target.assetList = null;

    super.unbind();
  }
}
