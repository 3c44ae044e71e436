/*
 * Binds the screenshot add view's own children to its fields and routes the confirm and cancel
 * buttons to confirmBtn and cancelBtn through debounced click listeners. The one-argument
 * constructor searches the view itself, so every id must be in its inflated content. unbind clears
 * the fields and both listeners, and it can run only once.
 */
package com.welrovel.bill.auto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.welrovel.bill.R;

public class ScreenshotAddView_ViewBinding implements Unbinder {
    private ScreenshotAddView target;

    /**
     * Kept so unbind can take the listeners off both buttons.
     */
    private View confirmButtonView;

    private View cancelButtonView;

    @UiThread
    public ScreenshotAddView_ViewBinding(ScreenshotAddView target) {
        this(target, target);
    }

    @UiThread
    public ScreenshotAddView_ViewBinding(ScreenshotAddView target, View source) {
        this.target = target;
        // Each lookup throws with the quoted name if the id is missing or the view is of another
        // class.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.spinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKit'", SpinKitView.class);
        target.confirmIcon = Utils.findRequiredViewAsType(source, R.id.confirm_icon, "field 'confirmIcon'", ImageView.class);
        target.numInfo = Utils.findRequiredViewAsType(source, R.id.num_info, "field 'numInfo'", TextView.class);
        target.statusTitle = Utils.findRequiredViewAsType(source, R.id.status_title, "field 'statusTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirmBtn'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.confirmBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancelBtn'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelBtn();
            }
        });
    }

    /**
     * CallSuper tells subclasses that override this to call it, so the fields and listeners are
     * always cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run, and a second call throws.
        ScreenshotAddView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.contentLayout = null;
        target.spinKit = null;
        target.confirmIcon = null;
        target.numInfo = null;
        target.statusTitle = null;

        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
