/*
 * Wires four buttons of a FileImportDialog to its cameraBtn(), imageBtn(), recordBtn() and
 * fileBtn() handlers through debouncing click listeners. No dialog fields are bound here, only
 * listeners. Each button view is remembered so that unbind() can remove its listener.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class FileImportDialog_ViewBinding implements Unbinder {
  private FileImportDialog target;

  private View cameraBtnView;

  private View imageBtnView;

  private View recordBtnView;

  private View fileBtnView;

  @UiThread
  public FileImportDialog_ViewBinding(final FileImportDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain all four buttons.
    view = Utils.findRequiredView(source, R.id.camera_btn, "method 'cameraBtn'");
    cameraBtnView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // quick double tap does not launch two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_btn, "method 'imageBtn'");
    imageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_btn, "method 'recordBtn'");
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_btn, "method 'fileBtn'");
    fileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // With no dialog fields to clear, the target is nulled directly rather than through a local
    // copy. A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    imageBtnView.setOnClickListener(null);
    imageBtnView = null;
    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
    fileBtnView.setOnClickListener(null);
    fileBtnView = null;
  }
}
