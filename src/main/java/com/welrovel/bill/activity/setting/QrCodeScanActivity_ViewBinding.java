/*
 * ButterKnife binding for QrCodeScanActivity: it assigns the required camera preview view and
 * attaches a click listener on the choice_image view that calls choiceImage. unbind clears the
 * field, removes that listener and drops the stored view before releasing the base binding.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class QrCodeScanActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private QrCodeScanActivity target72;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View choiceImageView;

    @UiThread
    public QrCodeScanActivity_ViewBinding(QrCodeScanActivity target72) {
        this(target72, target72.getWindow().getDecorView());
    }

    @UiThread
    public QrCodeScanActivity_ViewBinding(final QrCodeScanActivity target72, View source) {
        super(target72, source);
        this.target72 = target72;

        target72.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.choice_image, "method 'choiceImage'");
        choiceImageView = view;
        // A debouncing listener, so rapid repeated taps do not open the gallery several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target72.choiceImage();
            }
        });
    }

    @Override
    public void unbind() {
        QrCodeScanActivity target72 = this.target72;
        if (target72 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target72 = null;

        target72.previewView = null;

        // Removing the listener lets the view stop referring to the activity through the anonymous
        // class.
        choiceImageView.setOnClickListener(null);
        choiceImageView = null;

        super.unbind();
    }
}
