/*
 * Wires CreateWidgetCalendarActivity's annotated fields and click handlers for ButterKnife. The
 * constructor finds each view by id under the source view, which is the window's decor view when
 * only the activity is given, and assigns it into the activity's package-visible fields. It then
 * attaches debouncing listeners that forward clicks to complete, colorChoice and
 * addBillTypeLayout. unbind reverses all of this and may succeed once.
 */
package com.welrovel.bill.activity.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CreateWidgetCalendarActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private CreateWidgetCalendarActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners afterwards.
   */
  private View btnCompleteView;

  private View colorChoiceView;

  private View addBillTypeLayoutView;

  @UiThread
  public CreateWidgetCalendarActivity_ViewBinding(CreateWidgetCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWidgetCalendarActivity_ViewBinding(final CreateWidgetCalendarActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted field name goes into the error message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.colorText = Utils.findRequiredViewAsType(source, R.id.color_text, "field 'colorText'", TextView.class);
    target.transNum = Utils.findRequiredViewAsType(source, R.id.trans_num, "field 'transNum'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.monthInfo = Utils.findRequiredViewAsType(source, R.id.month_info, "field 'monthInfo'", TextView.class);
    target.monthPre = Utils.findRequiredViewAsType(source, R.id.month_pre, "field 'monthPre'", ImageView.class);
    target.monthNext = Utils.findRequiredViewAsType(source, R.id.month_next, "field 'monthNext'", ImageView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.btnToday = Utils.findRequiredViewAsType(source, R.id.btn_today, "field 'btnToday'", ImageView.class);
    target.addBillType = Utils.findRequiredViewAsType(source, R.id.add_bill_type, "field 'addBillType'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", ImageView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'assetName'", TextView.class);
    target.assetIcon = Utils.findRequiredViewAsType(source, R.id.asset_icon, "field 'assetIcon'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
    // The debouncing listener ignores extra clicks until it resets, so a quick double tap does not
    // run complete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_choice, "method 'colorChoice'");
    colorChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bill_type_layout, "method 'addBillTypeLayout'");
    addBillTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBillTypeLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateWidgetCalendarActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.colorText = null;
    target.transNum = null;
    target.seekBar = null;
    target.background = null;
    target.monthInfo = null;
    target.monthPre = null;
    target.monthNext = null;
    target.btnAdd = null;
    target.btnToday = null;
    target.addBillType = null;
    target.previewImage = null;
    target.assetName = null;
    target.assetIcon = null;

    // Detaching the listeners stops them from holding the activity through the captured target.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    colorChoiceView.setOnClickListener(null);
    colorChoiceView = null;
    addBillTypeLayoutView.setOnClickListener(null);
    addBillTypeLayoutView = null;
  }
}
