/*
 * Connects InstalmentManagerActivity's list and empty-state fields to views found by id and routes
 * clicks on right_text to addInstalment. unbind clears them again before releasing the base
 * toolbar bindings.
 */
package com.welrovel.bill.activity.instalment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class InstalmentManagerActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private InstalmentManagerActivity target;

  private View rightTextView;

  @UiThread
  public InstalmentManagerActivity_ViewBinding(InstalmentManagerActivity target) {
    // The whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstalmentManagerActivity_ViewBinding(InstalmentManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if a view is missing or of another type, so the layout must contain both ids.
    target.instalmentList = Utils.findRequiredViewAsType(source, R.id.instalment_list, "field 'instalmentList'", SwipeRecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.right_text, "method 'addInstalment'");
    rightTextView = view;
    // Debounced click, so a quick double tap does not open the option dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addInstalment();
      }
    });
  }

  @Override
  public void unbind() {
    InstalmentManagerActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.instalmentList = null;
    target.noDataLayout = null;

    // Detaching the listener drops the click handler's reference to the activity before the base
    // bindings are released.
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
