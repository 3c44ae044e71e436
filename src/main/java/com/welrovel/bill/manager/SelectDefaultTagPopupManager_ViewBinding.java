/*
 * Attaches the tag list and mode button from the popup layout to a SelectDefaultTagPopupManager
 * and routes clicks on the button to its changeMode method; unbind undoes all of this.
 */
package com.welrovel.bill.manager;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class SelectDefaultTagPopupManager_ViewBinding implements Unbinder {
  private SelectDefaultTagPopupManager target;

  private View changeModeView;

  @UiThread
  public SelectDefaultTagPopupManager_ViewBinding(final SelectDefaultTagPopupManager target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws at once, and the quoted text names the field in that
    // error.
    target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.change_mode, "field 'changeMode' and method 'changeMode'");
    target.changeMode = Utils.castView(view, R.id.change_mode, "field 'changeMode'", ImageView.class);
    changeModeView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one double tap does
    // not flip the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDefaultTagPopupManager target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagRecycler = null;
    target.changeMode = null;

    // Removing the click listener drops the button's reference back to the manager.
    changeModeView.setOnClickListener(null);
    changeModeView = null;
  }
}
