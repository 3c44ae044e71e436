/*
 * ButterKnife binding for ImagePreviewBillActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ImagePreviewBillActivity_ViewBinding implements Unbinder {
  private ImagePreviewBillActivity target;

  @UiThread
  public ImagePreviewBillActivity_ViewBinding(ImagePreviewBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreviewBillActivity_ViewBinding(final ImagePreviewBillActivity target, View source) {
    this.target = target;

    target.photoPager = Utils.findRequiredViewAsType(source, R.id.photo_pager, "field 'photoPager'", ViewPager2.class);
    target.indexText = Utils.findRequiredViewAsType(source, R.id.index_text, "field 'indexText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoPager = null;
    target.indexText = null;

  }
}
