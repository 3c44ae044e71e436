/*
 * Connects ThemeShareActivity's views and click handlers to the layout. The constructor looks up
 * the two image views and the share layout. It hooks four buttons to the share methods through
 * debouncing listeners and keeps each button so unbind can detach it. unbind clears the activity
 * fields and listeners, then delegates to the base binding, and it may run only once per binding.
 */
package com.welrovel.bill.activity.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ThemeShareActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private ThemeShareActivity target;

  /**
   * Each of the four view fields keeps one clickable button, paired with one assignment in the
   * constructor, so unbind can remove its listener.
   */
  private View view2131364255;

  private View view2131364242;

  private View view2131364239;

  private View view2131364240;

  @UiThread
  public ThemeShareActivity_ViewBinding(ThemeShareActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeShareActivity_ViewBinding(final ThemeShareActivity target, View source) {
    // The base binding runs first, and unbind reverses this by calling the base last.
    super(target, source);

    this.target = target;

    // A missing id or wrong view type fails here with the quoted field name in the message.
    target.coverCustom = Utils.findRequiredViewAsType(source, R.id.cover_custom, "field 'coverCustom'", ImageView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share_wechat_session, "method 'shareWechatSession'");
    view2131364255 = view;
    // Debouncing listeners drop rapid repeated clicks, which helps keep one press from starting
    // two renders of the share card.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWechatSession();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'shareQq'");
    view2131364242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareQq();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_local, "method 'shareLocal'");
    view2131364239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLocal();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_more, "method 'shareMore'");
    view2131364240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMore();
      }
    });
  }

  @Override
  public void unbind() {
    ThemeShareActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverCustom = null;
    target.qrCode = null;
    target.shareImage = null;

    // Listeners are removed so the buttons stop referencing the activity.
    view2131364255.setOnClickListener(null);
    view2131364255 = null;
    view2131364242.setOnClickListener(null);
    view2131364242 = null;
    view2131364239.setOnClickListener(null);
    view2131364239 = null;
    view2131364240.setOnClickListener(null);
    view2131364240 = null;

    super.unbind();
  }
}
