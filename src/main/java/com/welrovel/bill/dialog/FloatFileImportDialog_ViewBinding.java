/*
 * Connects the dialog layout's four import buttons to the matching click methods, and removes that
 * wiring on unbind. Each listener debounces clicks before forwarding them. If a button id is
 * missing, binding fails at once, and the error names the method it was meant for.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class FloatFileImportDialog_ViewBinding implements Unbinder {
  private FloatFileImportDialog target;

  private View cameraBtnView;

  private View imageBtnView;

  private View recordBtnView;

  private View fileBtnView;

  @UiThread
  public FloatFileImportDialog_ViewBinding(FloatFileImportDialog target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the layout lacks this id; the quoted text names the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.camera_btn, "method 'cameraBtn'");
    cameraBtnView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a double tap
    // does not launch the camera twice.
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
    // target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the dialog.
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
