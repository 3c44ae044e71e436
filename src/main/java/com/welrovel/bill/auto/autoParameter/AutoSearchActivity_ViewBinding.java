/*
 * Wires AutoSearchActivity's annotated view fields and click methods to views under a root view,
 * and detaches them again. The constructor looks up each required view by id and casts it into the
 * target's field. For the four clickable ids it installs a debouncing listener that calls the
 * matching target method, and keeps those views so unbind can remove the listeners. unbind may run
 * only once: it clears the target reference first, then nulls every view field and listener.
 */
package com.welrovel.bill.auto.autoParameter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AutoSearchActivity_ViewBinding implements Unbinder {
  private AutoSearchActivity target;

  private View choiceAllView;

  private View backView;

  private View billDeleteView;

  private View completeView;

  @UiThread
  public AutoSearchActivity_ViewBinding(AutoSearchActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree;
    // the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoSearchActivity_ViewBinding(final AutoSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the field or method, so a missing or wrongly typed view fails
    // with a readable error from the ButterKnife helpers.
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearBtn'", ImageView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.searchTipLayout = Utils.findRequiredViewAsType(source, R.id.search_tip_layout, "field 'searchTipLayout'", RelativeLayout.class);
    target.searchNoTipLayout = Utils.findRequiredViewAsType(source, R.id.search_no_tip_layout, "field 'searchNoTipLayout'", RelativeLayout.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    // choice_all is both a bound field and a click target, so it is found once, cast for the
    // field, and reused for its listener.
    view = Utils.findRequiredView(source, R.id.choice_all, "field 'choiceAll' and method 'choiceAll'");
    target.choiceAll = Utils.castView(view, R.id.choice_all, "field 'choiceAll'", TextView.class);
    choiceAllView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call choiceAll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_delete, "method 'billDelete'");
    billDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoSearchActivity target = this.target;
    // Because target is cleared before anything else, a second unbind always fails here instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearBtn = null;
    target.searchInput = null;
    target.searchTipLayout = null;
    target.searchNoTipLayout = null;
    target.searchResultLayout = null;
    target.searchResultList = null;
    target.editLayout = null;
    target.choiceAll = null;

    // The anonymous listeners hold the target activity. Removing them from the kept views, then
    // dropping the views, lets the activity be released.
    choiceAllView.setOnClickListener(null);
    choiceAllView = null;
    backView.setOnClickListener(null);
    backView = null;
    billDeleteView.setOnClickListener(null);
    billDeleteView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
