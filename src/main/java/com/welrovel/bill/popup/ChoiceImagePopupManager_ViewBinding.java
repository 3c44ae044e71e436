/*
 * Binds ChoiceImagePopupManager's two RecyclerViews and its gallery name label from the source
 * view. Taps on the label are routed to galleryChoice() and taps on complete to complete().
 * unbind() undoes both and can run only once.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ChoiceImagePopupManager_ViewBinding implements Unbinder {
  private ChoiceImagePopupManager target;

  private View completeView;

  private View galleryNameView;

  @UiThread
  public ChoiceImagePopupManager_ViewBinding(final ChoiceImagePopupManager target, View source) {
    this.target = target;

    View view;
    target.galleryList = Utils.findRequiredViewAsType(source, R.id.gallery_list, "field 'galleryList'", RecyclerView.class);
    target.galleryInfo = Utils.findRequiredViewAsType(source, R.id.gallery_info, "field 'galleryInfo'", RecyclerView.class);
    // gallery_name is both a field and a click target. It is found once, cast to TextView for the
    // field, and kept as a plain View so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.gallery_name, "field 'galleryName' and method 'galleryChoice'");
    target.galleryName = Utils.castView(view, R.id.gallery_name, "field 'galleryName'", TextView.class);
    galleryNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.galleryChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call. Otherwise it clears the three fields and both listeners, so the
    // views drop their references to the target.
    ChoiceImagePopupManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryList = null;
    target.galleryInfo = null;
    target.galleryName = null;

    galleryNameView.setOnClickListener(null);
    galleryNameView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
