/*
 * Fills FloatBallView's six annotated view fields by looking each id up under a source view, and
 * clears them again on unbind.
 */
package com.welrovel.bill.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrovel.bill.R;

public class FloatBallView_ViewBinding implements Unbinder {
  private FloatBallView target;

  /**
   * The one-argument form searches the target's own view tree.
   */
  @UiThread
  public FloatBallView_ViewBinding(FloatBallView target) {
    this(target, target);
  }

  /**
   * Each lookup searches under source and fails with an exception naming the field if the id is
   * absent or the view has another type.
   */
  @UiThread
  public FloatBallView_ViewBinding(FloatBallView target, View source) {
    this.target = target;

    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", FloatingActionButton.class);
    target.floatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'floatLayout'", RelativeLayout.class);
    target.floatPositionLeft = Utils.findRequiredViewAsType(source, R.id.float_position_left, "field 'floatPositionLeft'", ImageView.class);
    target.floatPositionCenter = Utils.findRequiredViewAsType(source, R.id.float_position_center, "field 'floatPositionCenter'", ImageView.class);
    target.floatPositionRight = Utils.findRequiredViewAsType(source, R.id.float_position_right, "field 'floatPositionRight'", ImageView.class);
    target.floatCancel = Utils.findRequiredViewAsType(source, R.id.float_cancel, "field 'floatCancel'", ImageView.class);
  }

  /**
   * Nulls every bound field and the stored target; a second call throws because the target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FloatBallView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.floatLayout = null;
    target.floatPositionLeft = null;
    target.floatPositionCenter = null;
    target.floatPositionRight = null;
    target.floatCancel = null;
  }
}
