/*
 * Connects StatisticsBillInfoActivity to its layout. After the base toolbar bindings run through
 * super, it fills dataList and editLayout from the source view and sends clicks on right_text to
 * rightText through a debouncing listener. The one-argument constructor uses the window's decor
 * view as the source. unbind reverses this once, nulling the fields and detaching the click
 * listener before the base class clears its own bindings; a second call throws.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class StatisticsBillInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private StatisticsBillInfoActivity target;

  /**
   * Kept so unbind can detach the listener, which reaches the activity through target.
   */
  private View rightTextView;

  @UiThread
  public StatisticsBillInfoActivity_ViewBinding(StatisticsBillInfoActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsBillInfoActivity_ViewBinding(StatisticsBillInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    View view;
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
    StatisticsBillInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.dataList = null;
    target.editLayout = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
