/*
 * Connects IconSearchActivity's annotated fields to views in its layout, sets the three click
 * handlers, and undoes all of this in unbind. The one-argument constructor uses the window's decor
 * view as the lookup root, and the two-argument one does the work. Each required lookup fails if
 * the id is absent or the view has the wrong type, and its description string names the affected
 * field or method. Clicks go through DebouncingOnClickListener. unbind may run only once.
 */
package com.welrovel.bill.activity.search;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class IconSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private IconSearchActivity target;

  /**
   * Views that carry click listeners are kept here so that unbind can detach those listeners
   * later.
   */
  private View clearBtnView;

  private View backBtnView;

  private View clearHistoryBtnView;

  @UiThread
  public IconSearchActivity_ViewBinding(IconSearchActivity target) {
    // The decor view as root means the whole window hierarchy is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IconSearchActivity_ViewBinding(final IconSearchActivity target, View source) {
    this.target = target;

    View view;
    // btn_clear is both a field and a click target, so one lookup serves both, and its description
    // mentions both.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearBtn' and method 'clearInput'");
    target.clearBtn = Utils.castView(view, R.id.btn_clear, "field 'clearBtn'", ImageView.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearInput();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.searchTipLayout = Utils.findRequiredViewAsType(source, R.id.search_tip_layout, "field 'searchTipLayout'", RelativeLayout.class);
    target.searchNoTipLayout = Utils.findRequiredViewAsType(source, R.id.search_no_tip_layout, "field 'searchNoTipLayout'", RelativeLayout.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", LinearLayout.class);
    target.searchHistoryList = Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'searchHistoryList'", RecyclerView.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The back button gets only a click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_history_btn, "method 'clearHistory'");
    clearHistoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IconSearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are reset, so any later unbind call sees that bindings are already
    // gone.
    this.target = null;

    target.clearBtn = null;
    target.searchInput = null;
    target.searchTipLayout = null;
    target.searchNoTipLayout = null;
    target.searchHistory = null;
    target.searchHistoryList = null;
    target.searchResultLayout = null;
    target.searchResultList = null;
    target.webView = null;

    // Removing the listeners stops these views from holding anonymous listeners that still
    // reference the activity.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    clearHistoryBtnView.setOnClickListener(null);
    clearHistoryBtnView = null;
  }
}
