/*
 * Binds the views and click handlers of a TagSearchActivity when it is constructed, and releases
 * them in unbind. The constructor looks up each view by id under a root view and writes it into
 * the activity's fields. It also attaches debounced click listeners that call btnClear and back.
 * The two clickable views are kept in fields so unbind can detach their listeners. unbind works
 * once: it nulls target, so a second call throws IllegalStateException.
 */
package com.welrovel.bill.activity.tag;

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

public class TagSearchActivity_ViewBinding implements Unbinder {
  private TagSearchActivity target;

  private View clearBtnView;

  private View backBtnView;

  @UiThread
  public TagSearchActivity_ViewBinding(TagSearchActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagSearchActivity_ViewBinding(final TagSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'clearBtn' and method 'btnClear'");
    target.clearBtn = Utils.castView(view, R.id.btn_clear, "field 'clearBtn'", ImageView.class);
    // Kept only so unbind can remove the listener from this exact view.
    clearBtnView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before forwarding to
    // btnClear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClear();
      }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.searchTipLayout = Utils.findRequiredViewAsType(source, R.id.search_tip_layout, "field 'searchTipLayout'", RelativeLayout.class);
    target.searchNoTipLayout = Utils.findRequiredViewAsType(source, R.id.search_no_tip_layout, "field 'searchNoTipLayout'", RelativeLayout.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
    // The back button is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagSearchActivity target = this.target;
    // Guards against double unbind: target is cleared below, so a repeat call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearBtn = null;
    target.searchInput = null;
    target.searchTipLayout = null;
    target.searchNoTipLayout = null;
    target.searchResultLayout = null;
    target.searchResultList = null;

    // Detaching listeners drops the anonymous classes' references to the activity, which they
    // captured as the final target.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
