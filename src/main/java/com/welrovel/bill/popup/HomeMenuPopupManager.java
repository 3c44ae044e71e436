/*
 * Builds the home screen's menu popup, whose buttons open feature screens, start imports or a
 * scan, and switch the bill display mode. setupPopup() runs once from the constructor and reads
 * current state to decide whether the share-book entry is shown and which mode button is
 * highlighted. Those choices therefore reflect state only at construction. Every click handler
 * dismisses the popup. The two mode handlers also store the mode through SettingAction and post a
 * BillModeChangeEvent on the default EventBus. btnScan() casts context to AppCompatActivity, so
 * the manager must be built with an activity of that type for that button to work.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.accountBook.AccountBookMemberActivity;
import com.welrovel.bill.activity.billImport.ImportAiActivity;
import com.welrovel.bill.activity.billImport.ImportAlipayBillActivity;
import com.welrovel.bill.activity.billImport.ImportWechatBillActivity;
import com.welrovel.bill.activity.budget.BudgetManagerActivity;
import com.welrovel.bill.activity.custom.CustomModuleManagerActivity;
import com.welrovel.bill.activity.module.ModuleManagerActivity;
import com.welrovel.bill.activity.setting.QrCodeScanActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.ActivityLauncher;

import com.welrovel.bill.event.BillModeChangeEvent;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class HomeMenuPopupManager {

    /**
     * This is used for launches in the click handlers, and btnScan() requires it to be an
     * AppCompatActivity.
     */
    private Context context;

    private PopupWindow popupWindow;

    /**
     * These fields are filled by ButterKnife.bind in setupPopup; they are null before that call
     * and again after the binding is unbound.
     */
    @BindView(R.id.btn_share_book)
    LinearLayout btnShareBook;

    @BindView(R.id.mode_simple_text)
    TextView modeSimpleText;

    @BindView(R.id.mode_detail_text)
    TextView modeDetailText;

    @BindView(R.id.mode_simple_icon)
    ImageView modeSimpleIcon;

    @BindView(R.id.mode_detail_icon)
    ImageView modeDetailIcon;

    @BindView(R.id.btn_bill_mode_simple)
    LinearLayout btnBillModeSimple;

    @BindView(R.id.btn_bill_mode_detail)
    LinearLayout btnBillModeDetail;

    private ViewGroup contentView;

    public HomeMenuPopupManager(Context context) {
        this.context = context;
        setupPopup(context);
    }

    private void setupPopup(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = (ViewGroup) inflater.inflate(R.layout.popup_home_menu, null);
        ButterKnife.bind(this, contentView);

        // The share-book entry is hidden when the current account book's type is 1 and shown for
        // any other type. It is checked only against the book that is current at construction.
        if (MyApplication.getInstance().getAccountBook().getType() == 1) {
            btnShareBook.setVisibility(View.GONE);
        } else {
            btnShareBook.setVisibility(View.VISIBLE);
        }

        // 1 = detailed bill mode, otherwise simple mode
        if (SettingAction.getBillMode() == 1) {
            // The selected mode gets textColorPrimary text and icon tint plus the
            // bg_statistics_bar_menu background, and the other mode gets black and shape_bg_gray.
            // The else branch is the mirror image. All values come through SkinCompatResources, so
            // they follow the active skin.
            modeDetailText.setTextColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
            modeSimpleText.setTextColor(SkinCompatResources.getColor(context, R.color.black));
            modeDetailIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.textColorPrimary));
            modeSimpleIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            btnBillModeDetail.setBackground(SkinCompatResources.getDrawable(context, R.drawable.bg_statistics_bar_menu));
            btnBillModeSimple.setBackground(SkinCompatResources.getDrawable(context, R.drawable.shape_bg_gray));
        } else {
            modeDetailText.setTextColor(SkinCompatResources.getColor(context, R.color.black));
            modeSimpleText.setTextColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
            modeDetailIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            modeSimpleIcon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.textColorPrimary));
            btnBillModeDetail.setBackground(SkinCompatResources.getDrawable(context, R.drawable.shape_bg_gray));
            btnBillModeSimple.setBackground(SkinCompatResources.getDrawable(context, R.drawable.bg_statistics_bar_menu));
        }

        // The popup is created only after the views are styled, and it wraps the content so its
        // size follows the inflated menu.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A transparent background combined with outside-touchable lets a tap outside the menu
        // dismiss it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(View anchor) {
        // Dismissing first means a second show() moves the menu to the new anchor.
        dismiss();
        // The x offset of 10 and y offset of minus 10 go through ConvertUtils.dp2px before use, and the
        // negative y pulls the popup up over the anchor.
        popupWindow.showAsDropDown(anchor, ConvertUtils.dp2px(10), -1 * ConvertUtils.dp2px(10));
    }

    @OnClick(R.id.btn_module_bill)
    void btnModuleBill() {
        ActivityUtils.startActivity(ModuleManagerActivity.class);
        dismiss();
    }

    @OnClick(R.id.btn_custom_module)
    void btnCustomModule() {
        ActivityUtils.startActivity(CustomModuleManagerActivity.class);
        dismiss();
    }

    @OnClick(R.id.btn_budget_manager)
    void btnBudgetManager() {
        // Only the owner of the current book reaches BudgetManagerActivity; anyone else gets a
        // short toast. The popup dismisses either way.
        if (MyApplication.getInstance().isCurrentBookOwner()) {
            ActivityUtils.startActivity(BudgetManagerActivity.class);
        } else {
            ToastUtils.showShort("\u65e0\u6cd5\u8bbe\u7f6e\u5171\u4eab\u8d26\u672c\u7684\u9884\u7b97");
        }
        dismiss();
    }

    @OnClick(R.id.btn_screenshot)
    void btnScreenshot() {
        Bundle bundle = new Bundle();
        // The extra key "choice" must match the key that ImportAiActivity reads.
        bundle.putBoolean("choice", true);
        ActivityLauncher.startActivityWithExtras(context, ImportAiActivity.class,bundle);
        dismiss();
    }

    @OnClick(R.id.btn_scan)
    void btnScan() {
        // The cast throws ClassCastException unless the manager was built with an
        // AppCompatActivity.
        ActivityLauncher.startActivityForResult(((AppCompatActivity) context), QrCodeScanActivity.class, 10);
        dismiss();
    }


    /**
     * This handles taps on btn_share_book. It opens AccountBookMemberActivity with the current
     * book's id under the key "id".
     */
    @OnClick(R.id.btn_share_book)
    void btnEdit() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", MyApplication.getInstance().getAccountBook().getId());
        ActivityLauncher.startActivityWithExtras(context,
                AccountBookMemberActivity.class, bundle);
        dismiss();
    }

    @OnClick(R.id.btn_ali_import)
    void btnAliImport() {
        ActivityLauncher.startActivity(context, ImportAlipayBillActivity.class);
        dismiss();
    }

    @OnClick(R.id.btn_wechat_import)
    void btnWechatImport() {
        ActivityLauncher.startActivity(context, ImportWechatBillActivity.class);
        dismiss();
    }

    @OnClick(R.id.btn_bill_mode_simple)
    void btnBillModeSimple() {
        // The steps run in this order: store 0, dismiss, then post the event. Storing first means
        // any subscriber that reads SettingAction.getBillMode() already sees the new mode.
        SettingAction.setBillMode(0);
        dismiss();
        EventBus.getDefault().post(new BillModeChangeEvent());
    }

    @OnClick(R.id.btn_bill_mode_detail)
    void btnBillModeDetail() {
        // This follows the same order as btnBillModeSimple() but stores 1. The popup is not
        // recolored here; the highlight is recomputed only when a new manager runs setupPopup.
        SettingAction.setBillMode(1);
        dismiss();
        EventBus.getDefault().post(new BillModeChangeEvent());
    }
}
