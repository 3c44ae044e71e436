/*
 * Wires ImportAlipayBillActivity to its layout. The constructor looks up the required views by id,
 * stores three of them in the activity's fields, and attaches debouncing click listeners that call
 * rightIcon, choiceBillImage and previewLayout. The clicked views are kept in fields so that
 * unbind can detach their listeners; unbind also nulls the activity's fields and may run only
 * once.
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

public class ImportAlipayBillActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private ImportAlipayBillActivity target;

  private View viewRightIcon;

  private View viewChoiceBillImage;

  private View viewPreviewLayout;

  @UiThread
  public ImportAlipayBillActivity_ViewBinding(ImportAlipayBillActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportAlipayBillActivity_ViewBinding(final ImportAlipayBillActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imagePreview'", ImageView.class);
    // preview_layout serves both as the previewLayout field and as the click target for the method
    // of the same name.
    view = Utils.findRequiredView(source, R.id.preview_layout, "field 'previewLayout' and method 'previewLayout'");
    target.previewLayout = Utils.castView(view, R.id.preview_layout, "field 'previewLayout'", LinearLayout.class);
    viewPreviewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewLayout();
      }
    });
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_bill_image, "method 'choiceBillImage'");
    viewChoiceBillImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceBillImage();
      }
    });
  }

  @Override
  public void unbind() {
    ImportAlipayBillActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreview = null;
    target.previewLayout = null;
    target.parentLayout = null;

    // Listeners are removed before the references are dropped, so no click reaches the activity
    // after unbinding.
    viewPreviewLayout.setOnClickListener(null);
    viewPreviewLayout = null;
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewChoiceBillImage.setOnClickListener(null);
    viewChoiceBillImage = null;

    super.unbind();
  }
}
