/*
 * Wires AssetInterestActivity's view fields and click handlers to the views of its layout, and
 * undoes that wiring on unbind. The constructor looks up each view by id under a root view and
 * assigns the typed reference into the activity's fields. It attaches a debouncing click listener
 * that forwards to the matching activity method. Views with handlers are also kept in this
 * object's own fields, solely so unbind() can remove their listeners later. unbind() may run only
 * once: it clears the activity's fields and the listeners, and a second call throws.
 */
package com.welrovel.bill.activity.asset;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class AssetInterestActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AssetInterestActivity target;

  /**
   * Views kept only so their click listeners can be detached in unbind(). Views with no click
   * handler (type, times, cost, endTime, startTime, interest) need no such field.
   */
  private View timesLayoutView;

  private View costLayoutView;

  private View endTimeLayoutView;

  private View btnDeleteView;

  private View typeLayoutView;

  private View startTimeLayoutView;

  private View interestLayoutView;

  private View btnBackView;

  private View btnCompleteView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  @UiThread
  public AssetInterestActivity_ViewBinding(AssetInterestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetInterestActivity_ViewBinding(final AssetInterestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when the id is missing from the layout.
    // The description string names the field and method that need the view, for that failure
    // message.
    view = Utils.findRequiredView(source, R.id.times_layout, "field 'timesLayout' and method 'timesLayout'");
    target.timesLayout = Utils.castView(view, R.id.times_layout, "field 'timesLayout'", RelativeLayout.class);
    timesLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap cannot open two dialogs or finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timesLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.cost_layout, "field 'costLayout' and method 'costLayout'");
    target.costLayout = Utils.castView(view, R.id.cost_layout, "field 'costLayout'", RelativeLayout.class);
    costLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.costLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout' and method 'endTimeLayout'");
    target.endTimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'endTimeLayout'", RelativeLayout.class);
    endTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endTimeLayout();
      }
    });
    // The activity only reads and writes these views, so they are bound without listeners and are
    // not kept here.
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.interest = Utils.findRequiredViewAsType(source, R.id.interest, "field 'interest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    // type_layout, start_time_layout, interest_layout, btn_back and btn_complete have handlers but
    // no activity field, so only the listener is attached.
    view = Utils.findRequiredView(source, R.id.type_layout, "method 'typeLayout'");
    typeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_time_layout, "method 'startTimeLayout'");
    startTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startTimeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.interest_layout, "method 'interestLayout'");
    interestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.interestLayout();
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
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnCompleteView = view;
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
    AssetInterestActivity target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timesLayout = null;
    target.costLayout = null;
    target.endTimeLayout = null;
    target.type = null;
    target.times = null;
    target.cost = null;
    target.endTime = null;
    target.startTime = null;
    target.interest = null;
    target.btnDelete = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so these
    // views no longer keep it reachable.
    timesLayoutView.setOnClickListener(null);
    timesLayoutView = null;
    costLayoutView.setOnClickListener(null);
    costLayoutView = null;
    endTimeLayoutView.setOnClickListener(null);
    endTimeLayoutView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    typeLayoutView.setOnClickListener(null);
    typeLayoutView = null;
    startTimeLayoutView.setOnClickListener(null);
    startTimeLayoutView = null;
    interestLayoutView.setOnClickListener(null);
    interestLayoutView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
