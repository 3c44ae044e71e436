/*
 * Shows a title and a message in a dialog whose window fills the screen and is pinned to the top,
 * and closes on its confirm button, on its background view or on a tap outside. newInstance stores
 * both strings in the fragment arguments, onCreate copies them into fields, and onCreateView
 * inflates the layout, binds the views and fills them, so the arguments must exist before onCreate
 * runs.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.welrovel.bill.R;

public class NotifyDialog extends DialogFragment {
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;

    String titleText;
    String contentText;

    /**
     * Keeping the strings in the arguments bundle rather than in fields lets the framework hand
     * them back when it recreates the fragment; a null string shows as empty text.
     */
    public static NotifyDialog newInstance(String title, String content) {
        NotifyDialog notifyDialog = new NotifyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        notifyDialog.setArguments(bundle);
        return notifyDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance, as the bundle is read without a null check.
        Bundle bundle = getArguments();
        contentText = bundle.getString("content");
        titleText = bundle.getString("title");
        // STYLE_NO_TITLE drops the platform title bar, leaving the layout's own title view as the
        // only heading.
        setStyle(STYLE_NO_TITLE, R.style.NotifyDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取Dialog布局
        View view = inflater.inflate(R.layout.dialog_notify, container, false);
        // 绑定控件
        ButterKnife.bind(this, view);
        // The fields were filled in onCreate, which runs before onCreateView.
        content.setText(contentText);
        title.setText(titleText);
        return view;
    }

    /**
     * Window attributes are set on every resume, so the full-screen size is applied again each
     * time the dialog comes back to the front.
     */
    @Override
    public void onResume() {
        // 设置全屏、靠近屏幕顶部。
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        // Assigning flags replaces whatever flags the window already had; FLAG_NOT_FOCUSABLE keeps
        // the dialog window from taking input focus.
        wlp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Width and height are the full screen size in pixels, so the background view covers the
        // whole screen and catches taps meant to dismiss.
        wlp.width = ScreenUtils.getScreenWidth();
        wlp.height = ScreenUtils.getScreenHeight();
        getDialog().getWindow().setAttributes(wlp);
        getDialog().getWindow().setGravity(Gravity.TOP);
        // 设置可取消
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    @OnClick(R.id.background)
    void background() {
        dismiss();
    }
}
