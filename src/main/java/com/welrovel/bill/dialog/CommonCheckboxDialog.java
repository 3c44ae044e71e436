/*
 * Shows a confirm/cancel dialog with a title, a message and one checkbox, and reports the checkbox
 * state on confirm. All texts go through the fragment arguments from newInstance and are read back
 * in onCreate. The initial check state comes from setChecked, which works whether it is called
 * before or after the view exists. Both buttons dismiss the dialog first and then call the
 * listener.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;

import skin.support.content.res.SkinCompatResources;

public class CommonCheckboxDialog extends DialogFragment {

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    private CheckboxDialogListener listener;

    String contentText;
    String titleText;
    String confirmText;
    String cancelText;
    String checkboxText;
    /**
     * Holds a state passed to setChecked before the view was bound; onCreateView applies it.
     */
    private boolean checked;

    public static CommonCheckboxDialog newInstance(String title, String content, String checkboxText, String confirmText, String cancelText) {
        CommonCheckboxDialog dialog = new CommonCheckboxDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("checkbox", checkboxText);
        bundle.putString("confirmText", confirmText);
        bundle.putString("cancelText", cancelText);
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
        // listener.cancel runs only from this button, not when the dialog is closed by back or by
        // a touch outside.
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (listener != null) {
            // The listener gets the checkbox's current state, not the stored checked field.
            listener.onConfirm(checkbox.isChecked());
        }
    }

    public CommonCheckboxDialog setListener(CheckboxDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonCheckboxDialog setChecked(boolean checked) {
        // A null checkbox means the view is not bound yet. For example,
        // newInstance(...).setChecked(true) stores true here, and onCreateView later ticks the
        // box.
        if (checkbox == null) {
            this.checked = checked;
        } else {
            checkbox.setChecked(checked);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        contentText = bundle.getString("content");
        titleText = bundle.getString("title");
        checkboxText = bundle.getString("checkbox");
        confirmText = bundle.getString("confirmText");
        cancelText = bundle.getString("cancelText");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_checkbox_common, container, false);
        ButterKnife.bind(this, view);
        content.setText(contentText);
        title.setText(titleText);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        checkbox.setText(checkboxText);
        // The checkbox tint is black in night mode and the primary colour otherwise, read through
        // the skin library so the active skin's colours apply.
        if (MyApplication.getInstance().isNightMode()) {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkbox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // 状态初始化
        if (checked) {
            // A stored false changes nothing, so the checkbox keeps its state from the layout.
            checkbox.setChecked(checked);
        }
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is the screen width minus 60dp; height follows the content.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * onConfirm receives the checkbox state at the moment confirm is pressed.
     */
    public interface CheckboxDialogListener {
        void onConfirm(boolean isChecked);
        void cancel();
    }
}
