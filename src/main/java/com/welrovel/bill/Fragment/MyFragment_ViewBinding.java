/*
 * Connects a MyFragment instance to its inflated layout. The constructor looks up each required
 * view by id, stores typed references in the fragment's fields, and attaches click handlers that
 * call the fragment's no-argument methods. Views that carry a listener are also kept in this
 * object's own fields, because unbind must later detach those listeners. Views that are only
 * assigned to fragment fields are not kept here. The constructor must run on the UI thread with a
 * view tree that contains every listed id. After one unbind call, the fragment's view fields are
 * null and a second call fails.
 */
package com.welrovel.bill.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.welrovel.bill.R;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * already cleared, which unbind checks before doing anything else.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Each of these fields keeps a view that received a listener, so unbind can still reach it after
   * the fragment's own field is nulled. Several of them, such as the tip close button, have no
   * fragment field at all and would otherwise be unreachable.
   */
  private View nickNameView;

  private View recordDayNumView;

  private View openVipBtnView;

  private View myBackgroundView;

  private View filingNumberView;

  private View activityEntryView;

  private View tipCloseView;

  private View remoteBackupLayoutView;

  private View billFileView;

  private View invitationView;

  private View dataBackupView;

  private View themeSettingView;

  private View moreAppsView;

  private View photoImageLayoutView;

  private View tagManagerView;

  private View autoManagerView;

  private View feedBackView;

  private View evaluateView;

  private View aiTypeSelfView;

  private View importManagerView;

  private View dreamListView;

  private View settingView;

  private View userGuideView;

  private View aboutUsView;

  private View cycleManagerView;

  private View bookManagerView;

  private View categoryManagerView;

  private View widgetSettingView;

  /**
   * Binds views in a fixed sequence. Any id absent from source makes findRequiredView throw an
   * IllegalStateException whose message includes the quoted description; the fragment is then left
   * partly bound, and no later listener is attached.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The same looked-up view serves as both the nickName field and the click source, so it is
    // fetched once and then cast. castView fails with an IllegalStateException if the layout puts
    // something other than a TextView under this id.
    view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'nickName'");
    target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", TextView.class);
    nickNameView = view;
    // DebouncingOnClickListener instances share one enabled flag, so a second tap on any bound
    // view that arrives before the main thread re-enables it is dropped. This stops a double tap
    // from calling an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view passed as p0 is ignored; each handler is tied to exactly one view, so
        // the fragment method needs no argument.
        target.nickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_day_num, "field 'recordDayNum' and method 'recordDayNum'");
    target.recordDayNum = Utils.castView(view, R.id.record_day_num, "field 'recordDayNum'", TextView.class);
    recordDayNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordDayNum();
      }
    });
    // Field-only bindings use findRequiredViewAsType, which does the lookup and the cast in one
    // call and attaches no listener, so nothing for this view is kept in this object.
    target.photoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoImage'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.open_vip_btn, "field 'openVipBtn' and method 'openVip'");
    target.openVipBtn = Utils.castView(view, R.id.open_vip_btn, "field 'openVipBtn'", TextView.class);
    openVipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    target.openVipTitle = Utils.findRequiredViewAsType(source, R.id.open_vip_title, "field 'openVipTitle'", TextView.class);
    target.openVipMsg = Utils.findRequiredViewAsType(source, R.id.open_vip_msg, "field 'openVipMsg'", TextView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
    target.secondBackground = Utils.findRequiredViewAsType(source, R.id.second_background, "field 'secondBackground'", ImageView.class);
    // Tapping the background image calls changeBackground; secondBackground, bound just above, is
    // only a field and has no handler.
    view = Utils.findRequiredView(source, R.id.my_background, "field 'myBackground' and method 'changeBackground'");
    target.myBackground = Utils.castView(view, R.id.my_background, "field 'myBackground'", ImageView.class);
    myBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBackground();
      }
    });
    target.remoteBackupStatus = Utils.findRequiredViewAsType(source, R.id.remote_backup_status, "field 'remoteBackupStatus'", TextView.class);
    // Bound as SpinKitView, so the layout must declare that widget type under spin_kit or the cast
    // fails.
    target.animView = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'animView'", SpinKitView.class);
    target.openVipLayout = Utils.findRequiredViewAsType(source, R.id.open_vip_layout, "field 'openVipLayout'", RelativeLayout.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", RelativeLayout.class);
    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tipTitle'", TextView.class);
    target.tipContent = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'tipContent'", TextView.class);
    target.backupCount = Utils.findRequiredViewAsType(source, R.id.backup_count, "field 'backupCount'", TextView.class);
    // The description names two methods because this view receives both a click handler and a
    // long-click handler.
    view = Utils.findRequiredView(source, R.id.filing_number, "field 'filingNumber', method 'filingNumber', and method 'userInfo'");
    target.filingNumber = Utils.castView(view, R.id.filing_number, "field 'filingNumber'", TextView.class);
    filingNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filingNumber();
      }
    });
    // Returning true consumes the long press, so releasing the finger afterwards does not also
    // deliver the ordinary click to filingNumber.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.userInfo();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_entry, "field 'activityEntry' and method 'activityEntryClick'");
    target.activityEntry = Utils.castView(view, R.id.activity_entry, "field 'activityEntry'", RelativeLayout.class);
    activityEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityEntryClick();
      }
    });
    target.activityEntryName = Utils.findRequiredViewAsType(source, R.id.activity_entry_name, "field 'activityEntryName'", TextView.class);
    // From here on, views are bound for clicks only: the fragment gets no field for them, and the
    // view stored in this object is the only link unbind uses to clear the handler.
    view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    tipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tipClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_backup_layout, "method 'remoteBackupLayout'");
    remoteBackupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteBackupLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_file, "method 'billFile'");
    billFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.invitation, "method 'invitation'");
    invitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invitation();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_backup, "method 'dataBackup'");
    dataBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_setting, "method 'themeSetting'");
    themeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.themeSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_apps, "method 'moreApps'");
    moreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_image_layout, "method 'photoImageLayout'");
    photoImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoImageLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_manager, "method 'tagManager'");
    tagManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_manager, "method 'autoManager'");
    autoManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back, "method 'feedBack'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate, "method 'evaluate'");
    evaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ai_type_self, "method 'aiTypeSelf'");
    aiTypeSelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aiTypeSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.import_manager, "method 'importManager'");
    importManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.dream_list, "method 'dreamList'");
    dreamListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dreamList();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_guide, "method 'userGuide'");
    userGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.cycle_manager, "method 'cycleManager'");
    cycleManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cycleManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.book_manager, "method 'bookManager'");
    bookManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_manager, "method 'categoryManager'");
    categoryManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_setting, "method 'widgetSetting'");
    widgetSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetSetting();
      }
    });
  }

  /**
   * Reverses the constructor. The target is detached first so that a repeated call fails fast,
   * then the fragment's view fields are nulled, and finally every stored listener view is stripped
   * of its handler and dropped. The CallSuper annotation requires any overriding subclass to call
   * this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A repeated unbind throws here instead of reaching setOnClickListener on the already-nulled
    // view fields below, which would raise a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are cleared, not the views themselves. Code in MyFragment
    // that runs after unbind must not touch these fields.
    target.nickName = null;
    target.recordDayNum = null;
    target.photoImage = null;
    target.openVipBtn = null;
    target.openVipTitle = null;
    target.openVipMsg = null;
    target.vipIcon = null;
    target.secondBackground = null;
    target.myBackground = null;
    target.remoteBackupStatus = null;
    target.animView = null;
    target.openVipLayout = null;
    target.tipLayout = null;
    target.tipTitle = null;
    target.tipContent = null;
    target.backupCount = null;
    target.filingNumber = null;
    target.activityEntry = null;
    target.activityEntryName = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // anonymous handler, which captures target.
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    recordDayNumView.setOnClickListener(null);
    recordDayNumView = null;
    openVipBtnView.setOnClickListener(null);
    openVipBtnView = null;
    myBackgroundView.setOnClickListener(null);
    myBackgroundView = null;
    filingNumberView.setOnClickListener(null);
    // This view is the only one given a long-click handler, so it is the only one that needs this
    // second reset.
    filingNumberView.setOnLongClickListener(null);
    filingNumberView = null;
    activityEntryView.setOnClickListener(null);
    activityEntryView = null;
    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
    remoteBackupLayoutView.setOnClickListener(null);
    remoteBackupLayoutView = null;
    billFileView.setOnClickListener(null);
    billFileView = null;
    invitationView.setOnClickListener(null);
    invitationView = null;
    dataBackupView.setOnClickListener(null);
    dataBackupView = null;
    themeSettingView.setOnClickListener(null);
    themeSettingView = null;
    moreAppsView.setOnClickListener(null);
    moreAppsView = null;
    photoImageLayoutView.setOnClickListener(null);
    photoImageLayoutView = null;
    tagManagerView.setOnClickListener(null);
    tagManagerView = null;
    autoManagerView.setOnClickListener(null);
    autoManagerView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
    aiTypeSelfView.setOnClickListener(null);
    aiTypeSelfView = null;
    importManagerView.setOnClickListener(null);
    importManagerView = null;
    dreamListView.setOnClickListener(null);
    dreamListView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    userGuideView.setOnClickListener(null);
    userGuideView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    cycleManagerView.setOnClickListener(null);
    cycleManagerView = null;
    bookManagerView.setOnClickListener(null);
    bookManagerView = null;
    categoryManagerView.setOnClickListener(null);
    categoryManagerView = null;
    widgetSettingView.setOnClickListener(null);
    widgetSettingView = null;
  }
}
