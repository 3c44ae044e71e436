/*
 * Connects ModuleDreamSettingDialog's view fields and click handlers to an inflated view tree, and
 * undoes this on unbind. The constructor lets the base binding handle inherited views first, then
 * looks up each view by id. It wires five clickable rows to the dialog's handler methods and keeps
 * each row in a field so unbind can detach its listener. unbind clears everything it set and
 * finishes with the base unbind.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

public class ModuleDreamSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {
  /**
   * Holds the dialog from construction until unbind; null marks the binding as already cleared.
   */
  private ModuleDreamSettingDialog target;

  /**
   * These row views are kept only so unbind can remove their click listeners.
   */
  private View view2131364847;

  private View view2131363546;

  private View view2131363739;

  private View view2131363927;

  private View view2131362853;

  @UiThread
  public ModuleDreamSettingDialog_ViewBinding(final ModuleDreamSettingDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field in the
    // message, so a layout missing any of these views fails here rather than later with a
    // NullPointerException.
    target.modeColor = Utils.findRequiredView(source, R.id.mode_color, "field 'modeColor'");
    target.numColor = Utils.findRequiredView(source, R.id.num_color, "field 'numColor'");
    target.dreamName = Utils.findRequiredViewAsType(source, R.id.dream_name, "field 'dreamName'", TextView.class);
    target.modeText = Utils.findRequiredViewAsType(source, R.id.mode_text, "field 'modeText'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'totalNum'", TextView.class);
    target.progressColor = Utils.findRequiredView(source, R.id.progress_color, "field 'progressColor'");
    target.dreamIcon = Utils.findRequiredViewAsType(source, R.id.dream_icon, "field 'dreamIcon'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.dream_image, "field 'icon'", ImageView.class);
    target.adCircleProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'adCircleProgress'", AdCircleProgress.class);
    view = Utils.findRequiredView(source, R.id.dream_layout, "method 'dreamLayout'");
    view2131362853 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, which keeps a quick double tap from opening two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dreamLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_color_layout, "method 'modeColorLayout'");
    view2131363546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modeColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.num_color_layout, "method 'numColorLayout'");
    view2131363739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_color_layout, "method 'progressLayout'");
    view2131363927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.progressLayout();
      }
    });
    // widget_layout calls widgetLayout, which this dialog overrides with its own width choices.
    view = Utils.findRequiredView(source, R.id.widget_layout, "method 'widgetLayout'");
    view2131364847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetLayout();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleDreamSettingDialog target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.modeColor = null;
    target.numColor = null;
    target.dreamName = null;
    target.modeText = null;
    target.content = null;
    target.totalNum = null;
    target.progressColor = null;
    target.dreamIcon = null;
    target.icon = null;
    target.adCircleProgress = null;

    // Each anonymous listener captures the dialog, so listeners are detached before the row
    // references are dropped.
    view2131362853.setOnClickListener(null);
    view2131362853 = null;
    view2131363546.setOnClickListener(null);
    view2131363546 = null;
    view2131363739.setOnClickListener(null);
    view2131363739 = null;
    view2131363927.setOnClickListener(null);
    view2131363927 = null;
    view2131364847.setOnClickListener(null);
    view2131364847 = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
