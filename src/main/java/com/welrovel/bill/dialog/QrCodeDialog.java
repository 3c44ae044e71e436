/*
 * Shows a tip text and a QR code of a storage path built from the url argument, as a
 * DialogFragment. newInstance stores the url and tip in the arguments, onCreate reads them back,
 * and onCreateView draws the first code. Toggling the checkbox switches between a path under
 * "/transfer" and one under "/download" and redraws the code. onResume sizes the window each time,
 * and an optional DismissListener is told when the dialog closes.
 */
package com.welrovel.bill.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppHelper;

import storage.StorageDirs;

public class QrCodeDialog extends DialogFragment {
    ImageView qrImage;
    CheckBox checkBox;
    private String tipText;
    private String url;
    private Bitmap qrBitmap;
    private DismissListener dismissListener;

    /**
     * Stores the values as fragment arguments so they are restored when the system recreates the
     * fragment. Create instances only this way, since onCreate reads getArguments() without a null
     * check.
     */
    public static QrCodeDialog newInstance(String url, String tipText) {
        QrCodeDialog dialog = new QrCodeDialog();
        Bundle arg = new Bundle();
        arg.putString("url", url);
        arg.putString("tipText", tipText);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        tipText = getArguments().getString("tipText");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_qr_code_scan, container, false);
        setCancelable(true);
        qrImage = view.findViewById(R.id.qr_code);
        checkBox = view.findViewById(R.id.checkbox);
        TextView contentText = view.findViewById(R.id.content);
        contentText.setText(tipText);
        // Draws the first code before the listener is attached, using the checkbox state from the
        // layout, so no extra redraw is triggered.
        refreshQrCode();
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and runs after the base class has handled the dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        // On a screen 1080 px wide at density 3, the width becomes 1080 - 180 = 900 px, leaving 30
        // dp on each side.
        android.view.WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The width is ScreenUtils.getScreenWidth() less ConvertUtils.dp2px(60). It is set on each resume so it applies again after
        // recreation.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // Re-applied here so that both the back key and taps outside close the dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * No separator is added after the folder name. A url of "/a" gives the root path plus
     * "/transfer/a" when checked and "/download/a" otherwise. The code is drawn as a 200 dp square
     * bitmap that replaces the previous qrBitmap.
     */
    private void refreshQrCode() {
        String qrPath;
        if (checkBox.isChecked()) {
            qrPath = StorageDirs.getRootPath() + "/transfer" + url;
        } else {
            qrPath = StorageDirs.getRootPath() + "/download" + url;
        }
        qrBitmap = AppHelper.createQrCodeBitmap(qrPath, ConvertUtils.dp2px(200.0F), ConvertUtils.dp2px(200.0F));
        qrImage.setImageBitmap(qrBitmap);
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        refreshQrCode();
    }

    /**
     * Returns this so it can be chained onto newInstance. The listener is a plain field, not an
     * argument, so it is not restored after recreation.
     */
    public QrCodeDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
