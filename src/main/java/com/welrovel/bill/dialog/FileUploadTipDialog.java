/*
 * Shows a notice about attachment upload in which a short part of the content text is colored and
 * clickable. Tapping that part opens a CommonDialog asking whether to turn on automatic attachment
 * sync. Confirming there saves the setting, reports true to the ResultCallback, and closes this
 * dialog too. The confirm button closes the dialog and reports false. The cancel button closes it
 * without reporting anything.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;

/**
 * 上传功能提醒
 */
public class FileUploadTipDialog extends DialogFragment {

    @BindView(R.id.content)
    TextView content;

    /**
     * This callback is optional. It receives true only when auto sync was switched on through the
     * clickable text, and false from the confirm button.
     */
    private ResultCallback callback;

    public static FileUploadTipDialog newInstance() {
        return new FileUploadTipDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_file_upload_tip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // 获取并重新定义当前dialog
        android.view.WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // The width is the screen width minus 40 dp, e.g. 1080 − 120 = 960 px on a 3x-density
        // screen.
        p.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // The spans are applied in onResume, after content is bound. They cover characters 61 to
        // 64, since the end index 65 is exclusive. The layout text must therefore be at least 65
        // characters long, or setSpan throws.
        SpannableString spannableString = new SpannableString(content.getText());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 61, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 给文本部分添加点击时的监听事件
        spannableString.setSpan(new ClickableSpan() {
            // 处理span的点击事件
            @Override
            public void onClick(View bwidget) {
                // This dialog is shown on the child fragment manager, so it belongs to this
                // dialog. Its cancel action does nothing.
                CommonDialog.newInstance("附件自动上传",
                        "是否打开附件自动上传，打开后，您可在数据备份中再次关闭该选项", "开启",
                        getString(R.string.cancel))
                        .setListener(new CommonDialog.DialogActionListener() {

                            @Override
                            public void onConfirm() {
                                // The setting is saved before the callback runs and before this
                                // dialog is dismissed.
                                SettingAction.setFileAutoSync(true);
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                                dismiss();
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show(getChildFragmentManager(), "open");
            }
        }, 61, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. Without it, the span
        // would only be colored.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public FileUploadTipDialog setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface ResultCallback {
        void onResult(boolean open);
    }
}
