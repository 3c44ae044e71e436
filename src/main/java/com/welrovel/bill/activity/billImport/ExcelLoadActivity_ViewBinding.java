/*
 * Connects ExcelLoadActivity's views to its fields and handlers. The constructor looks up
 * file_list into fileList and wires btn_back, tip and right_text to back, tip and
 * downloadTemplate. Each wired view is kept so that unbind can detach its listener. unbind clears
 * the target first, so a second call throws IllegalStateException.
 */
package com.welrovel.bill.activity.billImport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ExcelLoadActivity_ViewBinding implements Unbinder {
  private ExcelLoadActivity target;

  private View backView;

  private View tipView;

  private View rightTextView;

  @UiThread
  public ExcelLoadActivity_ViewBinding(ExcelLoadActivity target) {
    // This form searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExcelLoadActivity_ViewBinding(final ExcelLoadActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent from the layout, rather than leaving the field null.
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    // The debouncing listener keeps a quick double tap from running back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tip, "method 'tip'");
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tip();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "method 'downloadTemplate'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadTemplate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcelLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes the guard above reject any repeated call.
    this.target = null;

    target.fileList = null;

    backView.setOnClickListener(null);
    backView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
  }
}
