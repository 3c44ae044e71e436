/*
 * Connects IconChoiceDialog to its layout. It injects iconList, localIcon and uploadIcon, and
 * routes clicks on local_icon, upload_icon, btn_close and set_default to localIcon, uploadIcon,
 * cancel and setDefault. A view that is both injected and clickable is looked up once and reused
 * for the cast and the listener. unbind nulls the three fields, detaches all four listeners and
 * can run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class IconChoiceDialog_ViewBinding implements Unbinder {
  private IconChoiceDialog target;

  private View localIconView;

  private View uploadIconView;

  private View closeView;

  private View setDefaultView;

  @UiThread
  public IconChoiceDialog_ViewBinding(final IconChoiceDialog dialog, View source) {
    this.target = dialog;

    View view;
    // Throws if icon_list is missing or is not a RecyclerView; setupIconList relies on this field
    // right after binding.
    dialog.iconList = Utils.findRequiredViewAsType(source, R.id.icon_list, "field 'iconList'", RecyclerView.class);
    // One lookup serves both the field and the click method; castView throws if the view at
    // local_icon is not a TextView.
    view = Utils.findRequiredView(source, R.id.local_icon, "field 'localIcon' and method 'localIcon'");
    dialog.localIcon = Utils.castView(view, R.id.local_icon, "field 'localIcon'", TextView.class);
    this.localIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.localIcon();
      }
    });
    // Same pattern as local_icon: one view is used for the uploadIcon field and for its click
    // handler.
    view = Utils.findRequiredView(source, R.id.upload_icon, "field 'uploadIcon' and method 'uploadIcon'");
    dialog.uploadIcon = Utils.castView(view, R.id.upload_icon, "field 'uploadIcon'", TextView.class);
    this.uploadIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.uploadIcon();
      }
    });
    // The id btn_close maps to the method cancel, so the names differ; a change to either must be
    // matched here.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'cancel'");
    this.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.cancel();
      }
    });
    // set_default has no injected field, only a click handler.
    view = Utils.findRequiredView(source, R.id.set_default, "method 'setDefault'");
    this.setDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.setDefault();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IconChoiceDialog target = this.target;
    // Throws on a second call, since target is cleared here first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through the captured local target, because this.target is already
    // null.
    target.iconList = null;
    target.localIcon = null;
    target.uploadIcon = null;

    // Each listener is detached before its reference is dropped, so none of the four views can
    // call back into the dialog.
    this.localIconView.setOnClickListener(null);
    this.localIconView = null;
    this.uploadIconView.setOnClickListener(null);
    this.uploadIconView = null;
    this.closeView.setOnClickListener(null);
    this.closeView = null;
    this.setDefaultView.setOnClickListener(null);
    this.setDefaultView = null;
  }
}
