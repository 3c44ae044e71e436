/*
 * Wires a SpeechManager to its views. The constructor looks up each required child of source,
 * stores it in the target's fields, and attaches debounced click listeners that call closeSpeech
 * and editBillBtn. unbind undoes this exactly once by clearing the fields and detaching both
 * listeners.
 */
package com.welrovel.bill.manager;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrovel.bill.R;

public class SpeechManager_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private SpeechManager target;

  private View closeSpeechView;

  private View editBillView;

  @UiThread
  public SpeechManager_ViewBinding(final SpeechManager target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source. The quoted description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.close_speech_btn, "field 'closeSpeechBtn' and method 'closeSpeech'");
    target.closeSpeechBtn = Utils.castView(view, R.id.close_speech_btn, "field 'closeSpeechBtn'", FloatingActionButton.class);
    // Kept so unbind can remove this listener later.
    closeSpeechView = view;
    // The debounced listener ignores taps that arrive before the main thread has handled the
    // previous one, so a quick double tap runs closeSpeech once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSpeech();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bill_btn, "field 'editBillBtn' and method 'editBillBtn'");
    target.editBillBtn = Utils.castView(view, R.id.edit_bill_btn, "field 'editBillBtn'", FloatingActionButton.class);
    editBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBillBtn();
      }
    });
    // These views only fill fields and get no listeners.
    target.cancelTip = Utils.findRequiredViewAsType(source, R.id.cancel_tip, "field 'cancelTip'", TextView.class);
    target.speechStatus = Utils.findRequiredViewAsType(source, R.id.speech_status, "field 'speechStatus'", TextView.class);
    target.animView = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'animView'", SpinKitView.class);
    target.speechMsg = Utils.findRequiredViewAsType(source, R.id.speech_msg, "field 'speechMsg'", TextView.class);
    target.analysisInfo = Utils.findRequiredViewAsType(source, R.id.analysis_info, "field 'analysisInfo'", TextView.class);
    target.speechLayout = Utils.findRequiredViewAsType(source, R.id.speech_layout, "field 'speechLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeechManager target = this.target;
    // A second call to unbind throws IllegalStateException instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.closeSpeechBtn = null;
    target.editBillBtn = null;
    target.cancelTip = null;
    target.speechStatus = null;
    target.animView = null;
    target.speechMsg = null;
    target.analysisInfo = null;
    target.speechLayout = null;

    // Removing the listeners makes the views drop the anonymous classes that hold the captured
    // target.
    closeSpeechView.setOnClickListener(null);
    closeSpeechView = null;
    editBillView.setOnClickListener(null);
    editBillView = null;
  }
}
