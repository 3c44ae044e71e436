/*
 * Shows a dialog with a text box for a code and a link that opens a guide page. Confirm and cancel
 * both dismiss first and then report to the optional listener; confirm passes the typed text
 * unchanged, which may be empty. onResume fixes the width and lets back or an outside touch
 * dismiss the dialog, and in those cases the listener is not called.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.setting.UserGuideActivity;
import com.welrovel.bill.utils.ActivityLauncher;

/**
 * 教育校验弹窗
 */
public class EduCheckDialog extends DialogFragment {

    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.input_text)
    EditText inputText;

    /**
     * Optional; when it is null, both buttons still dismiss the dialog.
     */
    private OnEduCheckListener listener;

    public static EduCheckDialog newInstance() {
        return new EduCheckDialog();
    }

    @OnClick(R.id.get_code)
    void getCode() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://app.example/doc/edu.html");
        ActivityLauncher.startActivityWithExtras(getContext(), UserGuideActivity.class, bundle);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (listener != null) {
            // The text is passed through without trimming or validation.
            listener.onInputConfirmed(inputText.getText().toString());
        }
    }

    public EduCheckDialog setListener(OnEduCheckListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edu_check, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // 设置大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Screen width minus 60 dp. For example, 1080 px at density 3 gives 1080 - 180 = 900 px.
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        // Outside touches and the back key close the dialog without calling either listener
        // method.
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * cancel is called only by the cancel button, not when the dialog is closed any other way.
     */
    public interface OnEduCheckListener {
        void onInputConfirmed(String input);
        void cancel();
    }
}
