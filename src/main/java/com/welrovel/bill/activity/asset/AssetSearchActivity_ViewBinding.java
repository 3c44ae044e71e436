/*
 * Binds AssetSearchActivity's view fields by id under a root view and attaches debouncing click
 * listeners that forward to its btnClear() and back() methods. The two clickable views are kept in
 * fields here only so unbind() can detach their listeners. unbind() clears the activity's view
 * fields, may be called only once, and throws on a repeat call.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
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

public class AssetSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind(), which marks the binding as released.
   */
  private AssetSearchActivity target;

  private View btnClearView;

  private View btnBackView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * window.
   */
  @UiThread
  public AssetSearchActivity_ViewBinding(AssetSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetSearchActivity_ViewBinding(final AssetSearchActivity target, View source) {
    this.target = target;

    View view;
    // btn_clear both fills clearBtn and gets the btnClear handler, so one lookup serves both. The
    // description string names them for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearBtn' and method 'btnClear'");
    target.clearBtn = Utils.castView(view, R.id.btn_clear, "field 'clearBtn'", ImageView.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClear();
      }
    });
    // Views with no click handler are looked up and assigned without being kept in this object.
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.searchTipLayout = Utils.findRequiredViewAsType(source, R.id.search_tip_layout, "field 'searchTipLayout'", RelativeLayout.class);
    target.searchNoTipLayout = Utils.findRequiredViewAsType(source, R.id.search_no_tip_layout, "field 'searchNoTipLayout'", RelativeLayout.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetSearchActivity target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearBtn = null;
    target.searchInput = null;
    target.searchTipLayout = null;
    target.searchNoTipLayout = null;
    target.searchResultLayout = null;
    target.searchResultList = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
