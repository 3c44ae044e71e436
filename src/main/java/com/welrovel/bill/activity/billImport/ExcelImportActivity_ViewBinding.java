/*
 * Wires ExcelImportActivity's back button, right-hand text and file-choice view to back,
 * downloadTemplate and choiceFile. No fields are bound, so unbind only detaches these three
 * listeners. The class implements Unbinder itself and has no base binding to chain to.
 */
package com.welrovel.bill.activity.billImport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ExcelImportActivity_ViewBinding implements Unbinder {
  private ExcelImportActivity target;

  private View viewBtnBack;

  private View viewRightText;

  private View viewChoiceFile;

  @UiThread
  public ExcelImportActivity_ViewBinding(ExcelImportActivity target) {
    // The decor view is the search root, and a missing id throws during construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExcelImportActivity_ViewBinding(final ExcelImportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "method 'downloadTemplate'");
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadTemplate();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_file, "method 'choiceFile'");
    viewChoiceFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceFile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewChoiceFile.setOnClickListener(null);
    viewChoiceFile = null;
  }
}
