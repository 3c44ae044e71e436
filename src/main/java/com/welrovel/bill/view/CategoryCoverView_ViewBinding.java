/*
 * Connects a CategoryCoverView's nine image fields to the views with matching ids, and clears them
 * again. ButterKnife.bind on the view finds this class by its name. The constructor must run after
 * the layout is inflated, and unbind may be called only once.
 */
package com.welrovel.bill.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class CategoryCoverView_ViewBinding implements Unbinder {
  private CategoryCoverView target;

  @UiThread
  public CategoryCoverView_ViewBinding(CategoryCoverView target) {
    // The view is its own source because it inflated the layout into itself.
    this(target, target);
  }

  @UiThread
  public CategoryCoverView_ViewBinding(CategoryCoverView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view is not an ImageView. A
    // layout lacking any of the nine ids therefore fails at bind time, not at first use.
    target.imageOne = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'imageOne'", ImageView.class);
    target.imageTwo = Utils.findRequiredViewAsType(source, R.id.image_two, "field 'imageTwo'", ImageView.class);
    target.imageThree = Utils.findRequiredViewAsType(source, R.id.image_three, "field 'imageThree'", ImageView.class);
    target.imageFour = Utils.findRequiredViewAsType(source, R.id.image_four, "field 'imageFour'", ImageView.class);
    target.imageFive = Utils.findRequiredViewAsType(source, R.id.image_five, "field 'imageFive'", ImageView.class);
    target.imageSix = Utils.findRequiredViewAsType(source, R.id.image_six, "field 'imageSix'", ImageView.class);
    target.imageSeven = Utils.findRequiredViewAsType(source, R.id.image_seven, "field 'imageSeven'", ImageView.class);
    target.imageEight = Utils.findRequiredViewAsType(source, R.id.image_eight, "field 'imageEight'", ImageView.class);
    target.imageNine = Utils.findRequiredViewAsType(source, R.id.image_nine, "field 'imageNine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryCoverView target = this.target;
    // target is cleared on the first unbind, so a second call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageOne = null;
    target.imageTwo = null;
    target.imageThree = null;
    target.imageFour = null;
    target.imageFive = null;
    target.imageSix = null;
    target.imageSeven = null;
    target.imageEight = null;
    target.imageNine = null;
  }
}
