/*
 * ButterKnife binding for BackupFileEditActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BackupFileEditActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private BackupFileEditActivity target;

  @UiThread
  public BackupFileEditActivity_ViewBinding(BackupFileEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupFileEditActivity_ViewBinding(final BackupFileEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", ListView.class);
    target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupFileEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileList = null;
    target.emptyTip = null;

    super.unbind();
  }
}
