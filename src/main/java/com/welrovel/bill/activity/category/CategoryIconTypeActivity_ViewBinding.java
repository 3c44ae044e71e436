/*
 * Binds CategoryIconTypeActivity's views on top of the toolbar base binding. It stores data_list,
 * both style layouts and tip_text in the activity. It attaches debouncing listeners that call
 * typeLine, typeColor and rightText. unbind clears this class's fields and listeners, then hands
 * over to the base unbind.
 */
package com.welrovel.bill.activity.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CategoryIconTypeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private CategoryIconTypeActivity target;

  private View viewRightText;

  private View viewTypeColor;

  private View viewTypeLine;

  @UiThread
  public CategoryIconTypeActivity_ViewBinding(CategoryIconTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryIconTypeActivity_ViewBinding(final CategoryIconTypeActivity target,
      View source) {
    // The base binding runs first, so the toolbar views it handles are in place before this class
    // binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    // One lookup serves both the field and the click: castView checks that the view is a
    // LinearLayout, and the same view gets the typeLine listener.
    view = Utils.findRequiredView(source, R.id.type_line_layout, "field 'typeLineLayout' and method 'typeLine'");
    target.typeLineLayout = Utils.castView(view, R.id.type_line_layout, "field 'typeLineLayout'", LinearLayout.class);
    viewTypeLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_color_layout, "field 'typeColorLayout' and method 'typeColor'");
    target.typeColorLayout = Utils.castView(view, R.id.type_color_layout, "field 'typeColorLayout'", LinearLayout.class);
    viewTypeColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeColor();
      }
    });
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    // right_text is bound only for its click, which calls rightText. No field in the activity
    // holds it.
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryIconTypeActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.typeLineLayout = null;
    target.typeColorLayout = null;
    target.tipText = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // anonymous classes that reference target.
    viewTypeLine.setOnClickListener(null);
    viewTypeLine = null;
    viewTypeColor.setOnClickListener(null);
    viewTypeColor = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;

    // The base unbind runs last, after this class's fields and listeners have been released.
    super.unbind();
  }
}
