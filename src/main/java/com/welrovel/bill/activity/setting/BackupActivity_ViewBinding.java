/*
 * ButterKnife binding for BackupActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BackupActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private BackupActivity target;

  private View assetCheckTipView;

  private View manyDeviceTipView;

  private View dataClearView;

  private View dataSyncAllView;

  private View dataSyncDownloadView;

  private View historyDataView;

  private View localBackupView;

  private View localBackupMoveView;

  private View localDataClearView;

  private View restoreWebdavBackupView;

  private View remoteBackupFileManagerView;

  private View webdavSetupView;

  private View webdavBackupNumLayoutView;

  private View restoreBackupView;

  private View webdavBackupView;

  @UiThread
  public BackupActivity_ViewBinding(BackupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupActivity_ViewBinding(final BackupActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.switchRemote = Utils.findRequiredViewAsType(source, R.id.switch_remote, "field 'switchRemote'", SwitchButton.class);
    target.autoBackup = Utils.findRequiredViewAsType(source, R.id.auto_backup, "field 'autoBackup'", SwitchButton.class);
    target.autoWebdavBackup = Utils.findRequiredViewAsType(source, R.id.auto_webdav_backup, "field 'autoWebdavBackup'", SwitchButton.class);
    target.localBackupPath = Utils.findRequiredViewAsType(source, R.id.local_backup_path, "field 'localBackupPath'", TextView.class);
    target.webdavStatus = Utils.findRequiredViewAsType(source, R.id.webdav_status, "field 'webdavStatus'", TextView.class);
    target.webdavBackupNum = Utils.findRequiredViewAsType(source, R.id.webdav_backup_num, "field 'webdavBackupNum'", TextView.class);
    target.switchFileAuto = Utils.findRequiredViewAsType(source, R.id.switch_file_auto, "field 'switchFileAuto'", SwitchButton.class);
    target.switchManyDevice = Utils.findRequiredViewAsType(source, R.id.switch_many_device, "field 'switchManyDevice'", SwitchButton.class);
    target.switchAssetCheck = Utils.findRequiredViewAsType(source, R.id.switch_asset_check, "field 'switchAssetCheck'", SwitchButton.class);
    target.assetCheckLayout = Utils.findRequiredViewAsType(source, R.id.asset_check_layout, "field 'assetCheckLayout'", RelativeLayout.class);
    target.autoBackupTip = Utils.findRequiredViewAsType(source, R.id.auto_backup_tip, "field 'autoBackupTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.asset_check_tip, "method 'assetCheckTip'");
    assetCheckTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assetCheckTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.many_device_tip, "method 'manyDeviceTip'");
    manyDeviceTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manyDeviceTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_clear, "method 'dataClear'");
    dataClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_sync_all, "method 'dataSyncAll'");
    dataSyncAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataSyncAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_sync_download, "method 'dataSyncDownload'");
    dataSyncDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataSyncDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_data, "method 'historyData'");
    historyDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyData();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_backup, "method 'localBackup'");
    localBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_backup_move, "method 'localBackupMove'");
    localBackupMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localBackupMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_data_clear, "method 'localDataClear'");
    localDataClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localDataClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_webdav_backup, "method 'restoreWebdavBackup'");
    restoreWebdavBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restoreWebdavBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_backup_file_manager, "method 'remoteBackupFileManager'");
    remoteBackupFileManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteBackupFileManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.webdav_setup, "method 'webdavSetup'");
    webdavSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webdavSetup();
      }
    });
    view = Utils.findRequiredView(source, R.id.webdav_backup_num_layout, "method 'webdavBackupNumLayout'");
    webdavBackupNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webdavBackupNumLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_backup, "method 'restoreBackup'");
    restoreBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restoreBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.webdav_backup, "method 'webdavBackup'");
    webdavBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webdavBackup();
      }
    });
  }

  @Override
  public void unbind() {
    BackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchRemote = null;
    target.autoBackup = null;
    target.autoWebdavBackup = null;
    target.localBackupPath = null;
    target.webdavStatus = null;
    target.webdavBackupNum = null;
    target.switchFileAuto = null;
    target.switchManyDevice = null;
    target.switchAssetCheck = null;
    target.assetCheckLayout = null;
    target.autoBackupTip = null;

    assetCheckTipView.setOnClickListener(null);
    assetCheckTipView = null;
    manyDeviceTipView.setOnClickListener(null);
    manyDeviceTipView = null;
    dataClearView.setOnClickListener(null);
    dataClearView = null;
    dataSyncAllView.setOnClickListener(null);
    dataSyncAllView = null;
    dataSyncDownloadView.setOnClickListener(null);
    dataSyncDownloadView = null;
    historyDataView.setOnClickListener(null);
    historyDataView = null;
    localBackupView.setOnClickListener(null);
    localBackupView = null;
    localBackupMoveView.setOnClickListener(null);
    localBackupMoveView = null;
    localDataClearView.setOnClickListener(null);
    localDataClearView = null;
    restoreWebdavBackupView.setOnClickListener(null);
    restoreWebdavBackupView = null;
    remoteBackupFileManagerView.setOnClickListener(null);
    remoteBackupFileManagerView = null;
    webdavSetupView.setOnClickListener(null);
    webdavSetupView = null;
    webdavBackupNumLayoutView.setOnClickListener(null);
    webdavBackupNumLayoutView = null;
    restoreBackupView.setOnClickListener(null);
    restoreBackupView = null;
    webdavBackupView.setOnClickListener(null);
    webdavBackupView = null;

    super.unbind();
  }
}
