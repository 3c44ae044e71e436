/*
 * Binds ChoiceTagPopupManager's two lists, tag input, match layout and create row from the source
 * view. It connects the create row, cancel and confirm to createTag(), cancel() and confirm().
 * unbind() clears everything and can run only once.
 */
package com.welrovel.bill.popup;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class ChoiceTagPopupManager_ViewBinding implements Unbinder {
  private ChoiceTagPopupManager target;

  private View createTagView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public ChoiceTagPopupManager_ViewBinding(final ChoiceTagPopupManager target, View source) {
    this.target = target;

    View view;
    target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagRecycler'", RecyclerView.class);
    target.matchList = Utils.findRequiredViewAsType(source, R.id.match_list, "field 'matchList'", RecyclerView.class);
    target.inputTag = Utils.findRequiredViewAsType(source, R.id.input_tag, "field 'inputTag'", EditText.class);
    target.matchLayout = Utils.findRequiredViewAsType(source, R.id.match_layout, "field 'matchLayout'", LinearLayout.class);
    // create_tag is both the createTag field and the createTag() click target. One lookup feeds
    // the typed field and the stored view used later to clear its listener.
    view = Utils.findRequiredView(source, R.id.create_tag, "field 'createTag' and method 'createTag'");
    target.createTag = Utils.castView(view, R.id.create_tag, "field 'createTag'", TextView.class);
    createTagView = view;
    // The debouncing listener ignores a tap that comes before the main thread has re-enabled
    // clicks after the previous debounced tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws. After the five fields are cleared, listeners are removed from the
    // three click views.
    ChoiceTagPopupManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagRecycler = null;
    target.matchList = null;
    target.inputTag = null;
    target.matchLayout = null;
    target.createTag = null;

    createTagView.setOnClickListener(null);
    createTagView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
