/*
 * Wires TagBillActivity's bound views and its right-text click handler onto a given view tree, and
 * undoes that on unbind. The base binding handles the toolbar parts first, then this class sets
 * the activity's fields.
 */
package com.welrovel.bill.activity.tag;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class TagBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private TagBillActivity target;

  private View rightTextView;

  @UiThread
  public TagBillActivity_ViewBinding(TagBillActivity target) {
    // With no source view given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagBillActivity_ViewBinding(TagBillActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails when the id is absent or the view has the wrong type, so the
    // layout must provide all three.
    target.billList = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billList'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    // The debouncing listener drops rapid repeat taps before they reach rightText.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    TagBillActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.billList = null;
    target.noDataLayout = null;
    target.editLayout = null;

    // Detaching the listener stops the view from holding the activity through the anonymous click
    // handler.
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
