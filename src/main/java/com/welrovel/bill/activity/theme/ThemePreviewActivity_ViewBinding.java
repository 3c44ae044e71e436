/*
 * ButterKnife binding for ThemePreviewActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ThemePreviewActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ThemePreviewActivity target;

  private View applyBtnView;

  private View editBtnView;

  private View shareBtnView;

  private View deleteBtnView;

  @UiThread
  public ThemePreviewActivity_ViewBinding(ThemePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemePreviewActivity_ViewBinding(final ThemePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", ImageView.class);
    target.themeName = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'themeName'", TextView.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.apply_btn, "method 'applyBtn'");
    applyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'editBtn'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'shareBtn'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'deleteBtn'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteBtn();
      }
    });
  }

  @Override
  public void unbind() {
    ThemePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImage = null;
    target.themeName = null;
    target.customLayout = null;

    applyBtnView.setOnClickListener(null);
    applyBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;

    super.unbind();
  }
}
