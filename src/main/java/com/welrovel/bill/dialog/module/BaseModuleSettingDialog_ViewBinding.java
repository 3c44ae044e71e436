/*
 * Connects a BaseModuleSettingDialog to its inflated layout. The constructor finds each required
 * view by ID, stores it in the dialog's public fields, and attaches click listeners that call the
 * dialog's handler methods. It keeps the clicked views only so unbind can detach their listeners.
 * unbind clears both the dialog's fields and its own, and works only once.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class BaseModuleSettingDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind sees this and throws.
   */
  private BaseModuleSettingDialog target;

  private View completeBtnView;

  private View deleteBtnView;

  private View widgetLayoutView;

  private View bookLayoutView;

  private View titleColorLayoutView;

  private View backgroundLayoutView;

  @UiThread
  public BaseModuleSettingDialog_ViewBinding(BaseModuleSettingDialog target, View source) {
    this.target = target;

    // Each required lookup fails with a message naming the field if the layout lacks that ID, so
    // every layout used with the dialog must contain all of these views.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    // Kept as a plain View because only its background is set.
    target.titleColor = Utils.findRequiredView(source, R.id.title_color, "field 'titleColor'");
    target.widget = Utils.findRequiredViewAsType(source, R.id.widget, "field 'widget'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.alphaLayout = Utils.findRequiredViewAsType(source, R.id.alpha_layout, "field 'alphaLayout'", RelativeLayout.class);
    target.backgroundSeekBar = Utils.findRequiredViewAsType(source, R.id.background_seek_bar, "field 'backgroundSeekBar'", SeekBar.class);
    target.bookInfo = Utils.findRequiredViewAsType(source, R.id.book_info, "field 'bookInfo'", TextView.class);
    completeBtnView = Utils.findRequiredView(source, R.id.complete_btn, "method 'completeBtn'");
    // Debouncing drops rapid repeat clicks, so a double tap opens one picker or dismisses once.
    completeBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeBtn();
      }
    });
    deleteBtnView = Utils.findRequiredView(source, R.id.delete_btn, "method 'deleteBtn'");
    deleteBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteBtn();
      }
    });
    widgetLayoutView = Utils.findRequiredView(source, R.id.widget_layout, "method 'widgetLayout'");
    widgetLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetLayout();
      }
    });
    bookLayoutView = Utils.findRequiredView(source, R.id.book_layout, "method 'bookLayout'");
    bookLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookLayout();
      }
    });
    titleColorLayoutView = Utils.findRequiredView(source, R.id.title_color_layout, "method 'titleColorLayout'");
    titleColorLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleColorLayout();
      }
    });
    backgroundLayoutView = Utils.findRequiredView(source, R.id.background_layout, "method 'backgroundLayout'");
    backgroundLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backgroundLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first, so a repeat call hits the check above.
    BaseModuleSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views means the dialog no longer holds the layout.
    target.parentLayout = null;
    target.titleColor = null;
    target.widget = null;
    target.title = null;
    target.backgroundImage = null;
    target.background = null;
    target.alphaLayout = null;
    target.backgroundSeekBar = null;
    target.bookInfo = null;

    // Listeners are removed so the views no longer reach the dialog through them.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    widgetLayoutView.setOnClickListener(null);
    widgetLayoutView = null;
    bookLayoutView.setOnClickListener(null);
    bookLayoutView = null;
    titleColorLayoutView.setOnClickListener(null);
    titleColorLayoutView = null;
    backgroundLayoutView.setOnClickListener(null);
    backgroundLayoutView = null;
  }
}
