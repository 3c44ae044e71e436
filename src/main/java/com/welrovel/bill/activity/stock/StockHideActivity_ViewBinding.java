/*
 * Connects StockHideActivity to its layout. The parent binding first handles the base activity's
 * views, then this one looks up the list, tip layout and tip text by id, casting each to its field
 * type. Debounced clicks on right_text go to rightText(). unbind clears these fields and the click
 * listener before delegating to the parent, and a second call throws.
 */
package com.welrovel.bill.activity.stock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class StockHideActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private StockHideActivity target;

  private View viewRightText;

  @UiThread
  public StockHideActivity_ViewBinding(StockHideActivity target) {
    // Without an explicit source view, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockHideActivity_ViewBinding(final StockHideActivity target, View source) {
    // The parent constructor runs first so the base activity's views are bound before this class's
    // own.
    super(target, source);

    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_List, "field 'dataList'", RecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    // Kept so unbind can detach the listener.
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    StockHideActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.tipLayout = null;
    target.tipText = null;

    viewRightText.setOnClickListener(null);
    viewRightText = null;

    // The parent's views are released last, after this class's own fields.
    super.unbind();
  }
}
