/*
 * ButterKnife binding for BackupGuideActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BackupGuideActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private BackupGuideActivity target;

  private View goBackupView;

  @UiThread
  public BackupGuideActivity_ViewBinding(BackupGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupGuideActivity_ViewBinding(final BackupGuideActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.go_backup, "method 'goBackup'");
    goBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackup();
      }
    });
  }

  @Override
  public void unbind() {
    BackupGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    goBackupView.setOnClickListener(null);
    goBackupView = null;

    super.unbind();
  }
}
