/*
 * Binds IconSetDialog to its layout. It injects the preview image, the two ColorChoiceView rows
 * and the selfColor swatch, and routes clicks on self_color_layout, cancel and confirm to
 * selfColorLayout, cancel and confirm. The dialog's onCreateView uses the injected fields right
 * after binding, so every lookup here must succeed first. unbind reverses both parts and may be
 * called only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.view.ColorChoiceView;

public class IconSetDialog_ViewBinding implements Unbinder {
  private IconSetDialog target;

  private View selfColorLayoutView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public IconSetDialog_ViewBinding(final IconSetDialog dialog, View source) {
    this.target = dialog;

    View view;
    // Typed lookups throw if the id is absent or holds a view of another class; for example,
    // color_choice must be a ColorChoiceView.
    dialog.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
    dialog.colorChoice = Utils.findRequiredViewAsType(source, R.id.color_choice, "field 'colorChoice'", ColorChoiceView.class);
    dialog.historyColorChoice = Utils.findRequiredViewAsType(source, R.id.history_color_choice, "field 'historyColorChoice'", ColorChoiceView.class);
    // selfColor is injected as a plain View; the dialog only changes its background.
    dialog.selfColor = Utils.findRequiredView(source, R.id.self_color, "field 'selfColor'");
    // The tappable area is self_color_layout, which is separate from the self_color swatch field
    // above.
    view = Utils.findRequiredView(source, R.id.self_color_layout, "method 'selfColorLayout'");
    this.selfColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.selfColorLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    this.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.cancel();
      }
    });
    // confirm is debounced like the others, so a quick double tap does not write and crop the icon
    // twice.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    this.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IconSetDialog target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the injected fields on the dialog so it stops referencing these views.
    target.imagePreview = null;
    target.colorChoice = null;
    target.historyColorChoice = null;
    target.selfColor = null;

    // All three click listeners are detached before their references are dropped.
    this.selfColorLayoutView.setOnClickListener(null);
    this.selfColorLayoutView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
    this.confirmView.setOnClickListener(null);
    this.confirmView = null;
  }
}
