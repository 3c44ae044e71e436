/*
 * Drives the statistics overflow menu, a focusable dropdown. Two of its buttons, settings and bill
 * mode, forward to a MenuActionListener. The other two act directly: one opens the book-choice
 * screen for a result, the other opens the year-info dialog. Every button handler closes the menu
 * after acting. The year-info button is visible only inside a fixed time window and only when a
 * bill count is above 50; this is checked at construction and again whenever
 * updateYearInfoVisibility is called. The context must be an AppCompatActivity for the two direct
 * actions.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.billExport.ExportChoiceBookActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.dialog.YearInfoDialog;
import com.welrovel.bill.utils.ActivityLauncher;

/**
 * 统计功能选择弹窗管理类
 */
public class StatisticsMenuPopupManager {

    private Context context;
    private PopupWindow popupWindow;
    private ViewGroup contentView;

    @BindView(R.id.btn_year_info)
    LinearLayout btnYearInfo;
    @BindView(R.id.btn_bill_mode)
    LinearLayout btnBillMode;

    private MenuActionListener listener;

    /**
     * 按钮回调接口
     */
    public interface MenuActionListener {
        /**
         * 设置按钮点击
         */
        void onSettingClick();
        /**
         * 记录模式按钮点击
         */
        void onBillModeClick();
    }

    public StatisticsMenuPopupManager(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_statistics_menu, null);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Must run after ButterKnife.bind, because it writes to btnYearInfo.
        updateYearInfoVisibility();
    }

    /**
     * 关闭弹窗
     */
    public void dismissMenu() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置记录模式按钮
     */
    @OnClick(R.id.btn_bill_mode)
    void btnBillMode() {
        // The listener is optional. Without one, the click only closes the menu.
        if (listener != null) {
            listener.onBillModeClick();
        }
        dismissMenu();
    }

    /**
     * 设置按钮
     */
    @OnClick(R.id.btn_setting)
    void btnSetting() {
        if (listener != null) {
            listener.onSettingClick();
        }
        dismissMenu();
    }

    /**
     * 显示账号
     */
    @OnClick(R.id.btn_show_account)
    void btnShowAccount() {
        Bundle bundle = new Bundle();
        // Starts the book-choice screen with checkType 2, the shared StatisticsFragment.bookList
        // and request code 3. The cast throws ClassCastException if the context is not an
        // AppCompatActivity.
        bundle.putInt("checkType", 2);
        bundle.putParcelableArrayList("bookList", StatisticsFragment.bookList);
        ActivityLauncher.startActivityForResultWithExtras((AppCompatActivity) context, ExportChoiceBookActivity.class, bundle, 3);
        dismissMenu();
    }


    /**
     * 年度账单
     */
    @OnClick(R.id.btn_year_info)
    void btnYearInfo() {
        // Shows the dialog through the activity's support fragment manager, under the tag
        // year_info.
        YearInfoDialog.newInstance().show(((AppCompatActivity) context).getSupportFragmentManager(), "year_info");
        dismissMenu();
    }

    /**
     * 检查菜单是否正在显示
     */
    public boolean isMenuShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 设置按钮回调
     */
    public void setOnMenuActionListener(MenuActionListener listener) {
        this.listener = listener;
    }

    public void setBillModeVisible(boolean visible) {
        if (visible) {
            btnBillMode.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the button's space from the menu layout.
            btnBillMode.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹窗
     */
    public void showMenu(View anchor) {
        // A showing PopupWindow ignores new show requests. Dismissing first lets a repeat call
        // move the menu to the new anchor.
        dismissMenu();
        // Shifts the menu 10 dp right of the anchor's left edge and 10 dp up, so it overlaps the
        // bottom of the anchor.
        popupWindow.showAsDropDown(anchor, ConvertUtils.dp2px(10.0F), -ConvertUtils.dp2px(10.0F));
    }

    /**
     * 更新年账单是否显示
     */
    public void updateYearInfoVisibility() {
        // Both bounds are inclusive. The clock is read separately for each comparison.
        if (System.currentTimeMillis() >= TimeUtils.string2Millis("2026-01-01 00:00:00") && System.currentTimeMillis() <= TimeUtils.string2Millis("2026-02-01 00:00:00")) {
            // Needs strictly more than 50 bills. A count of exactly 50 keeps the button hidden.
            if (BillDao.countBillsInMonth(2025) > 50) {
                btnYearInfo.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when either check fails.
        btnYearInfo.setVisibility(View.GONE);
    }
}
