/*
 * Binds ChoiceTimePopup's hour and minute pickers from the source view and clears them in
 * unbind(), which throws on a second call. There are no click handlers to wire.
 */
package com.welrovel.bill.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.zyyoona7.picker.OptionsPickerView;

public class ChoiceTimePopup_ViewBinding implements Unbinder {
  private ChoiceTimePopup target;

  @UiThread
  public ChoiceTimePopup_ViewBinding(ChoiceTimePopup target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an OptionsPickerView.
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", OptionsPickerView.class);
    target.minutePicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'minutePicker'", OptionsPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceTimePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hourPicker = null;
    target.minutePicker = null;
  }
}
