/*
 * Extends the base toolbar binding with this activity's list, edit card and no-data views, plus a
 * click handler on the toolbar's right text that opens the sort dialog. The base constructor binds
 * its own views first; unbind clears this layer and then calls the base unbind.
 */
package com.welrovel.bill.activity.category;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CategoryBillInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private CategoryBillInfoActivity target;

  private View rightTextView;

  @UiThread
  public CategoryBillInfoActivity_ViewBinding(CategoryBillInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryBillInfoActivity_ViewBinding(final CategoryBillInfoActivity target, View source) {
    // The base binding runs first, so the base bindings exist before this layer adds its views.
    super(target, source);

    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    // right_text has no field here; it is kept only so unbind can remove the listener that calls
    // rightText.
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryBillInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.editLayout = null;
    target.noDataLayout = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;

    // A repeated unbind throws at the null check before the base unbind is reached again.
    super.unbind();
  }
}
