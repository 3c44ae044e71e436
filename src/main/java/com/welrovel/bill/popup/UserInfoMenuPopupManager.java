/*
 * Shows a small menu below an anchor view, and its cancellation button opens a CancellationDialog.
 * When that dialog's listener fires, the current user is sorted into one of four account kinds and
 * the matching Callback2 method is called. The context must be an AppCompatActivity, because the
 * dialog is shown through its support fragment manager.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.CancellationDialog;
import com.welrovel.bill.http.entity.User;

/**
 * 用户信息弹窗菜单
 *
 */
public class UserInfoMenuPopupManager {

    private Context context;
    private PopupWindow popupWindow;

    private ViewGroup contentView;

    /**
     * May be null. Then the account check still runs but reports nothing.
     */
    private Callback2 callback;

    public UserInfoMenuPopupManager(Context context) {
        this.context = context;
        setupPopup(context);
    }

    private void setupPopup(Context context) {
        // 布局加载
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_user_info_menu, null);
        // ButterKnife 绑定
        ButterKnife.bind(this, contentView);
        // PopupWindow 配置
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 设置一个透明的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    @OnClick(R.id.btn_cancellation)
    void btnCancellation() {
        dismiss();
        CancellationDialog.newInstance()
                .setListener(this::handleUserState)
                .show(((AppCompatActivity)context).getSupportFragmentManager(), "cancellation");
    }

    /**
     * The checks run in order and the first match wins. A token with a fixed prefix calls
     * onDefaultAccount. A token of exactly 10 characters, or a head-image URL with a fixed prefix,
     * calls onPhoneAccount. A non-empty email equal to the token calls onEmailAccount. Anything
     * else calls onOtherAccount. For example, a 10-character token without the first prefix
     * reaches onPhoneAccount.
     */
    private void handleUserState() {
        User user =  MyApplication.getInstance().getCurrentUser();
        if (user.getToken().startsWith("ofmJVs")) {
            if (callback != null) {
                callback.onDefaultAccount();
            }
        } else if (user.getToken().length() == 10 || user.getHeadImg().startsWith("https://tvax1.sinaimg.cn")) {
            if (callback != null) {
                callback.onPhoneAccount();
            }
        } else if (!TextUtils.isEmpty(user.getEmail()) && user.getToken().equals(user.getEmail())) {
            if (callback != null) {
                callback.onEmailAccount();
            }
        } else {
            if (callback != null) {
                callback.onOtherAccount();
            }
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {

        void onDefaultAccount();

        void onPhoneAccount();

        void onEmailAccount();

        void onOtherAccount();
    }

    public void show(View anchor) {
        // Closing first lets a repeat call show the menu again, because an open PopupWindow
        // ignores a new show request.
        dismiss();
        // 显示在 Anchor View 的下方
        popupWindow.showAsDropDown(anchor, 0, 0);
    }
}
