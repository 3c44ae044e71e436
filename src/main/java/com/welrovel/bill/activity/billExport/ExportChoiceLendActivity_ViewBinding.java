/*
 * Binds the RecyclerView with id book_List to the lend activity's assetList field, so binding must
 * happen before initAssetList uses that field. unbind() clears the field, may be called only once,
 * and then lets the base class release its own bindings.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceLendActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportChoiceLendActivity target;

  @UiThread
  public ExportChoiceLendActivity_ViewBinding(ExportChoiceLendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportChoiceLendActivity_ViewBinding(ExportChoiceLendActivity target, View source) {
    super(target, source);
    this.target = target;

    target.assetList = Utils.findRequiredViewAsType(source, R.id.book_List, "field 'assetList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExportChoiceLendActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes a repeated unbind() fail fast instead of clearing twice.
    this.target = null;

    target.assetList = null;

    super.unbind();
  }
}
