/*
 * Handles the share-code input dialog opened from ThemeShareActivity and passes a valid code back
 * to that activity's fetchShareByCode.
 */
package com.welrovel.bill.activity.theme.share;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.utils.MoneyFormatUtils;

/**
 * 主题分享码输入弹框回调监听器
 * <p>
 * 处理用户输入分享码后的校验与分享信息获取逻辑
 */
class ShareCodeInputListener implements CommonInputDialog.InputListener {

    /**
     * 主题分享页面引用
     */
    final ThemeShareActivity activity;

    /**
     * 构造方法
     *
     * @param activity 主题共享中心页面
     */
    ShareCodeInputListener(ThemeShareActivity activity) {
        this.activity = activity;
    }

    /**
     * 确认输入
     * <p>
     * 校验分享码为7位数字后，根据分享码获取分享主题信息
     *
     * @param input 用户输入的分享码
     */
    @Override
    public void onConfirm(String input) {
        // The code must be non-empty, exactly 7 characters and accepted by
        // MoneyFormatUtils.isNumeric; "0012345" passes, while "12345" gets an error message.
        if (!TextUtils.isEmpty(input) && input.length() == 7 && MoneyFormatUtils.isNumeric(input)) {
            activity.fetchShareByCode(input);
        } else {
            ToastUtils.showShort("请输入正确的分享码");
        }
    }

    /**
     * 取消输入
     */
    @Override
    public void cancel() {
    }
}
