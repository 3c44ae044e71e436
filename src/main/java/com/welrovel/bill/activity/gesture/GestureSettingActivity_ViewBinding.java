/* Binds the views and click handlers of GestureSettingActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.gesture;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class GestureSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private GestureSettingActivity target;
    private View viewConfirm;
    private View viewRightText;
    private View viewCloseGesture;

    @UiThread
    public GestureSettingActivity_ViewBinding(GestureSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureSettingActivity_ViewBinding(final GestureSettingActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.gestureTip = Utils.findRequiredViewAsType(source, R.id.gesture_tip, "field 'gestureTip'", TextView.class);
        target.pointGrid = Utils.findRequiredViewAsType(source, R.id.point_grid, "field 'pointGrid'", GridLayout.class);
        view = Utils.findRequiredView(source, R.id.close_gesture, "field 'closeGesture' and method 'closeGesture'");
        target.closeGesture = Utils.castView(view, R.id.close_gesture, "field 'closeGesture'", TextView.class);
        viewCloseGesture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeGesture();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        GestureSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.gestureTip = null;
        target.pointGrid = null;
        target.closeGesture = null;
        target.confirm = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewCloseGesture.setOnClickListener(null);
        viewCloseGesture = null;
        super.unbind();
    }
}
