/*
 * Binds ExportChoiceTypeActivity's views from a root view, by default the window's decor view, and
 * wires taps on the two option layouts to saveLocal and sendEmail. The two clicked views are kept
 * in fields so that unbind can detach their listeners after clearing every bound field on the
 * activity.
 */
package com.welrovel.bill.activity.billExport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class ExportChoiceTypeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ExportChoiceTypeActivity target;

  /**
   * Held only so unbind can remove the click listener set on this view.
   */
  private View saveLocalView;

  private View sendEmailView;

  @UiThread
  public ExportChoiceTypeActivity_ViewBinding(ExportChoiceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportChoiceTypeActivity_ViewBinding(ExportChoiceTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.saveLocalTick = Utils.findRequiredViewAsType(source, R.id.save_local_tick, "field 'saveLocalTick'", ImageView.class);
    target.sendEmailTick = Utils.findRequiredViewAsType(source, R.id.send_email_tick, "field 'sendEmailTick'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler, so the same view is cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.save_local_layout, "field 'saveLocalLayout' and method 'saveLocal'");
    target.saveLocalLayout = Utils.castView(view, R.id.save_local_layout, "field 'saveLocalLayout'", RelativeLayout.class);
    saveLocalView = view;
    // ButterKnife's debouncing listener ignores a click that comes too soon after one it has just
    // handled, so a rapid double tap does not call saveLocal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveLocal();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_email_layout, "field 'sendEmailLayout' and method 'sendEmail'");
    target.sendEmailLayout = Utils.castView(view, R.id.send_email_layout, "field 'sendEmailLayout'", RelativeLayout.class);
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendEmail();
      }
    });
    target.emailSetLayout = Utils.findRequiredViewAsType(source, R.id.email_set_layout, "field 'emailSetLayout'", LinearLayout.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", EditText.class);
  }

  @Override
  public void unbind() {
    ExportChoiceTypeActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveLocalTick = null;
    target.sendEmailTick = null;
    target.saveLocalLayout = null;
    target.sendEmailLayout = null;
    target.emailSetLayout = null;
    target.emailAddress = null;

    // The anonymous listeners hold the activity, so detaching them stops the layouts from keeping
    // a reference to it.
    saveLocalView.setOnClickListener(null);
    saveLocalView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;

    super.unbind();
  }
}
