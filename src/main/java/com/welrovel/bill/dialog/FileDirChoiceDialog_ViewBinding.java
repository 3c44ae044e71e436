/*
 * Connects FileDirChoiceDialog to its layout. It fills dirList and currentPath and routes clicks
 * on five views to restore_path, path_back, createDir, cancel and confirm. unbind reverses all of
 * it, and the dialog's ButterKnife.bind call creates this object.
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

public class FileDirChoiceDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private FileDirChoiceDialog target;

  /**
   * Each click view is kept only so unbind can remove its listener.
   */
  private View cancelView;

  private View restorePathView;

  private View pathBackView;

  private View createDirView;

  private View confirmView;

  @UiThread
  public FileDirChoiceDialog_ViewBinding(final FileDirChoiceDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the member in that error.
    target.dirList = Utils.findRequiredViewAsType(source, R.id.dir_list, "field 'dirList'", RecyclerView.class);
    target.currentPath = Utils.findRequiredViewAsType(source, R.id.current_path, "field 'currentPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.restore_path, "method 'restore_path'");
    restorePathView = view;
    // Debouncing stops a burst of taps from running a handler twice, such as opening two input
    // dialogs from one double tap on create_dir.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restore_path();
      }
    });
    view = Utils.findRequiredView(source, R.id.path_back, "method 'path_back'");
    pathBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.path_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_dir, "method 'createDir'");
    createDirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createDir();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileDirChoiceDialog target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.dirList = null;
    target.currentPath = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the dialog.
    restorePathView.setOnClickListener(null);
    restorePathView = null;
    pathBackView.setOnClickListener(null);
    pathBackView = null;
    createDirView.setOnClickListener(null);
    createDirView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
