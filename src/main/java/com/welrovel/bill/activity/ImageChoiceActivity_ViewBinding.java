/*
 * ButterKnife binding for ImageChoiceActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import uk.co.senab.photoview.PhotoView;

public class ImageChoiceActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ImageChoiceActivity target;

  private View rightTextView;

  @UiThread
  public ImageChoiceActivity_ViewBinding(ImageChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageChoiceActivity_ViewBinding(final ImageChoiceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    ImageChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
