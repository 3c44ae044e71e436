/*
 * Butterknife binding that fills the activity's three view fields and wires three debounced click
 * listeners to previewLayout, rightIcon and choiceBillImage; unbind reverses all of this and may
 * run only once.
 */
package com.welrovel.bill.activity.billImport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ImportWechatBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ImportWechatBillActivity target;

  private View previewLayoutView;
  private View rightIconView;
  private View choiceImageView;

  @UiThread
  public ImportWechatBillActivity_ViewBinding(ImportWechatBillActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportWechatBillActivity_ViewBinding(ImportWechatBillActivity target, View source) {
    super(target, source);

    this.target = target;

    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
    View view;
    // The preview layout is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.preview_layout, "field 'previewLayout' and method 'previewLayout'");
    target.previewLayout = Utils.castView(view, R.id.preview_layout, "field 'previewLayout'", LinearLayout.class);
    previewLayoutView = view;
    // Debounced listeners drop rapid repeat taps, so a double tap does not start two OCR runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.previewLayout();
      }
    });
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.rightIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_bill_image, "method 'choiceBillImage'");
    choiceImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.choiceBillImage();
      }
    });
  }

  @Override
  public void unbind() {
    ImportWechatBillActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreview = null;
    target.previewLayout = null;
    target.parentLayout = null;

    // Listeners are removed so the views stop holding references to the activity.
    previewLayoutView.setOnClickListener(null);
    previewLayoutView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    choiceImageView.setOnClickListener(null);
    choiceImageView = null;

    super.unbind();
  }
}
