/*
 * ButterKnife binding for ThemeShareTypeDialog, created by ButterKnife.bind in its onCreateView.
 * It fills the dialog's two check images, name field and tip text, then wires four clickable views
 * to shareToFriend, shareToAll, cancel and confirm. The clickable views are kept in fields only so
 * unbind can remove their listeners. unbind may run once per binding.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ThemeShareTypeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private ThemeShareTypeDialog target;

  private View shareToFriendView;

  private View shareToAllView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ThemeShareTypeDialog_ViewBinding(ThemeShareTypeDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or has a different type; the quoted
    // text names the field in that error.
    target.shareToFriendCheck = Utils.findRequiredViewAsType(source, R.id.share_to_friend_check, "field 'shareToFriendCheck'", ImageView.class);
    target.shareToAllCheck = Utils.findRequiredViewAsType(source, R.id.share_to_all_check, "field 'shareToAllCheck'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", EditText.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_to_friend, "method 'shareToFriend'");
    shareToFriendView = view;
    // The debouncing listener ignores a click that follows another click too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_all, "method 'shareToAll'");
    shareToAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToAll();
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
    // The local copy keeps the dialog reachable for clearing its fields after the shared reference
    // has been set to null.
    ThemeShareTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareToFriendCheck = null;
    target.shareToAllCheck = null;
    target.nameText = null;
    target.tipText = null;

    // Removing the listeners drops the references the anonymous listeners hold to the dialog.
    shareToFriendView.setOnClickListener(null);
    shareToFriendView = null;
    shareToAllView.setOnClickListener(null);
    shareToAllView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
