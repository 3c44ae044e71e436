/*
 * Connects DreamListActivity to its layout. The constructor finds the list, tip and button views
 * under a root, stores them in the activity's fields, and wires click handlers to more,
 * addDreamRight, tipClose, addDream and back. Each clickable view is also held here so unbind can
 * detach its listener. unbind clears everything and refuses a second call.
 */
package com.welrovel.bill.activity.dream;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DreamListActivity_ViewBinding implements Unbinder {
  private DreamListActivity target;

  private View btnMoreView;

  private View btnAddView;

  private View tipCloseView;

  private View addDreamView;

  private View btnBackView;

  /**
   * Searches the whole window from its decor view, so the content view must already be set.
   */
  @UiThread
  public DreamListActivity_ViewBinding(DreamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DreamListActivity_ViewBinding(final DreamListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes Utils throw with the quoted description, so
    // mismatches between layout and activity fail at bind time.
    target.dreamList = Utils.findRequiredViewAsType(source, R.id.dream_list, "field 'dreamList'", SwipeRecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", RelativeLayout.class);
    // btn_more is both a field, which the activity uses as the popup anchor, and a click target,
    // so one lookup feeds the cast, the holder and the listener.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'more'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'addDreamRight'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDreamRight();
      }
    });
    target.textTipLayout = Utils.findRequiredViewAsType(source, R.id.text_tip_layout, "field 'textTipLayout'", RelativeLayout.class);
    // tip_close, add_dream and btn_back have handlers but no activity field, so only their holders
    // keep them.
    view = Utils.findRequiredView(source, R.id.tip_close, "method 'tipClose'");
    tipCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tipClose();
      }
    });
    // add_dream and btn_add both open AddDreamActivity, through two different activity methods.
    view = Utils.findRequiredView(source, R.id.add_dream, "method 'addDream'");
    addDreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDream();
      }
    });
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
    DreamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dreamList = null;
    target.tipLayout = null;
    target.btnMore = null;
    target.btnAdd = null;
    target.textTipLayout = null;

    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    tipCloseView.setOnClickListener(null);
    tipCloseView = null;
    addDreamView.setOnClickListener(null);
    addDreamView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
