/*
 * Binds ThemeManagerInfoActivity's title and cover container, and wires the back, agree and
 * disagree buttons to its handlers through debouncing listeners. It implements Unbinder directly,
 * so there is no base binding to call. unbind clears the two fields and three listeners and can
 * run only once.
 */
package com.welrovel.bill.activity.theme.share;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ThemeManagerInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private ThemeManagerInfoActivity target;

  /**
   * The three button views are kept so unbind can detach their listeners.
   */
  private View view2131361962;

  private View view2131362287;

  private View view2131362822;

  @UiThread
  public ThemeManagerInfoActivity_ViewBinding(ThemeManagerInfoActivity target) {
    // Searches from the decor view, so ids anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeManagerInfoActivity_ViewBinding(final ThemeManagerInfoActivity target, View source) {
    this.target = target;

    View view;
    // Missing or mistyped views throw, naming the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.coverCustom = Utils.findRequiredViewAsType(source, R.id.cover_custom, "field 'coverCustom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    view2131362287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_theme, "method 'agreeTheme'");
    view2131361962 = view;
    // Debouncing helps keep a fast double tap from sending two agree requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.disagree_theme, "method 'disagreeTheme'");
    view2131362822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disagreeTheme();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeManagerInfoActivity target = this.target;
    // Throws on a second call rather than touching the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.coverCustom = null;

    // Detaching listeners drops the buttons' references to the activity.
    view2131362287.setOnClickListener(null);
    view2131362287 = null;
    view2131361962.setOnClickListener(null);
    view2131361962 = null;
    view2131362822.setOnClickListener(null);
    view2131362822 = null;
  }
}
