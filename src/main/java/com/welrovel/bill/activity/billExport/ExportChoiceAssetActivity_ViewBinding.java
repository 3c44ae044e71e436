/*
 * Binds ExportChoiceAssetActivity's only view field, transferList, using the book_List id from the
 * shared choice layout. unbind clears that field and then hands over to the base binding.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceAssetActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportChoiceAssetActivity target;

  @UiThread
  public ExportChoiceAssetActivity_ViewBinding(ExportChoiceAssetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportChoiceAssetActivity_ViewBinding(ExportChoiceAssetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.transferList = Utils.findRequiredViewAsType(source, R.id.book_List, "field 'transferList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExportChoiceAssetActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transferList = null;

    super.unbind();
  }
}
