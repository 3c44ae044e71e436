/*
 * ButterKnife binding for TileTypeChoiceDialog that binds no fields. It only attaches debouncing
 * click listeners to the four type views, each calling the matching handler. unbind clears those
 * listeners once; a second call throws.
 */
package com.welrovel.bill.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class TileTypeChoiceDialog_ViewBinding implements Unbinder {
  private TileTypeChoiceDialog target;

  private View typeAddView;

  private View typeAiView;

  private View typeModuleView;

  private View typeSpeechView;

  @UiThread
  public TileTypeChoiceDialog_ViewBinding(TileTypeChoiceDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.type_add, "method 'typeAdd'");
    typeAddView = view;
    // Each listener captures the dialog through the constructor parameter, so clearing the
    // listeners in unbind is what drops those references.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_ai, "method 'typeAi'");
    typeAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeAi();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_module, "method 'typeModule'");
    typeModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeModule();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_speech, "method 'typeSpeech'");
    typeSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.typeSpeech();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No local copy of target is kept because there are no dialog fields to clear.
    target = null;


    typeAddView.setOnClickListener(null);
    typeAddView = null;
    typeAiView.setOnClickListener(null);
    typeAiView = null;
    typeModuleView.setOnClickListener(null);
    typeModuleView = null;
    typeSpeechView.setOnClickListener(null);
    typeSpeechView = null;
  }
}
