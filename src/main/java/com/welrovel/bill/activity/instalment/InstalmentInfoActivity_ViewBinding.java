/*
 * Connects InstalmentInfoActivity's annotated view fields to views found by id under a given root
 * and routes clicks on the right_text view to editInstalment. The base class binds the toolbar
 * first, and unbind undoes everything here before releasing the base bindings.
 */
package com.welrovel.bill.activity.instalment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class InstalmentInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private InstalmentInfoActivity target;

  private View rightTextView;

  @UiThread
  public InstalmentInfoActivity_ViewBinding(InstalmentInfoActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstalmentInfoActivity_ViewBinding(InstalmentInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.instalmentInfoList = Utils.findRequiredViewAsType(source, R.id.instalment_info_list, "field 'instalmentInfoList'", RecyclerView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberView'", TextView.class);
    target.serviceView = Utils.findRequiredViewAsType(source, R.id.service, "field 'serviceView'", TextView.class);
    target.serviceTypeView = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'serviceTypeView'", TextView.class);
    target.numberTypeView = Utils.findRequiredViewAsType(source, R.id.number_type, "field 'numberTypeView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.right_text, "method 'editInstalment'");
    rightTextView = view;
    // Debounced, so rapid repeated taps do not open the editor more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editInstalment();
      }
    });
  }

  @Override
  public void unbind() {
    InstalmentInfoActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.instalmentInfoList = null;
    target.numberView = null;
    target.serviceView = null;
    target.serviceTypeView = null;
    target.numberTypeView = null;

    // Removing the listener drops the click handler's reference to the activity before the base
    // bindings are released.
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
