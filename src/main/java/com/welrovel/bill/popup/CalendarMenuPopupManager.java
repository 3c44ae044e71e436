/*
 * Menu popup for the calendar screen. Its items open more settings, turn the heat-map background
 * on or off, pick the heat-map type, list the current month's bills, and choose account books.
 * initView reads SettingAction to set the heat-map labels and to show or hide the type row before
 * it builds the window. Each heat-map change is saved through SettingAction and announced by
 * posting a FixedDepositChangedEvent on the default EventBus. btnMonthBill depends on setDate
 * having been called. btnHotType and btnShowAccount cast context to AppCompatActivity.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.CalendarMoreSettingActivity;
import com.welrovel.bill.activity.billExport.ExportChoiceBookActivity;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;

import com.welrovel.bill.event.FixedDepositChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarMenuPopupManager {

    private Context context;

    private ViewGroup contentView;

    private PopupWindow popupWindow;

    /**
     * Read only by btnMonthBill; it stays 0 until setDate is called.
     */
    private long date;

    @BindView(R.id.hot_mode)
    TextView hotMode;

    @BindView(R.id.hot_type)
    TextView hotType;

    @BindView(R.id.btn_hot_type)
    LinearLayout btnHotType;

    public CalendarMenuPopupManager(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        contentView = (ViewGroup) (LayoutInflater.from(context).inflate(R.layout.popup_calendar_menu, null));

        ButterKnife.bind(this, contentView);

        // 设置按钮状态
        if (SettingAction.isCalendarHotMode()) {
            hotMode.setText("关闭热力背景");
            btnHotType.setVisibility(View.VISIBLE);
            // Hot type 0 shows 结余 and 1 shows 收入; any other value shows 支出. btnHotMode repeats the
            // same mapping.
            if (SettingAction.getCalendarHotType() == 0) {
                hotType.setText("热力图：结余");
            } else if (SettingAction.getCalendarHotType() == 1){
                hotType.setText("热力图：收入");
            } else {
                hotType.setText("热力图：支出");
            }
        } else {
            hotMode.setText("显示热力背景");
            btnHotType.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();
    }

    /**
     *
     *  @param date 时间戳
     *
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * 展示弹窗
     *
     * @param anchor 弹窗锚点
     */
    public void show(View anchor) {
        // 展示前尝试隐藏
        dismiss();
        // The popup is shifted right and up by the dp2px(10) pixel value from the anchor's
        // bottom-left corner, and dismissing first lets a repeated show take effect.
        popupWindow.showAsDropDown(anchor, ConvertUtils.dp2px(10), -ConvertUtils.dp2px(10));
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 是否展示
     *
     * @return true:展示中 false:未展示
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 更多设置
     */
    @OnClick(R.id.btn_more_setting)
    void btnMoreSetting() {
        ActivityUtils.startActivity(CalendarMoreSettingActivity.class);
        dismiss();
    }

    /**
     * 热力图关闭/开启
     */
    @OnClick(R.id.btn_hot_mode)
    void btnHotMode() {
        // The flag is flipped, then read back, so the labels always follow the stored value.
        SettingAction.setCalendarHotMode(!SettingAction.isCalendarHotMode());
        if (!SettingAction.isCalendarHotMode()) {
            hotMode.setText("显示热力背景");
            btnHotType.setVisibility(View.GONE);
            // The popup closes only when the heat map is turned off. When it is turned on, the
            // popup stays open so the newly shown type row can be tapped.
            dismiss();
        } else {
            hotMode.setText("关闭热力背景");
            btnHotType.setVisibility(View.VISIBLE);
            if (SettingAction.getCalendarHotType() == 0) {
                hotType.setText("热力图：结余");
            } else if (SettingAction.getCalendarHotType() == 1){
                hotType.setText("热力图：收入");
            } else {
                hotType.setText("热力图：支出");
            }
        }
        // The event is posted in both branches, and saveHotType posts the same event.
        EventBus.getDefault().post(new FixedDepositChangedEvent());
    }

    /**
     * 热力图类型，结余/收入/支出
     */
    @OnClick(R.id.btn_hot_type)
    void btnHotType() {
        // The list order matches the type codes read in initView (0 结余, 1 收入, 2 支出), and
        // saveHotType stores the listener's int unchanged.
        List<String> types = new ArrayList<>();
        types.add("结余");
        types.add("收入");
        types.add("支出");
        CommonListDialog
                .newInstance(types)
                .setListener(CalendarMenuPopupManager::saveHotType)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "hotType");
        dismiss();
    }

    /**
     * Being static, the method reference handed to the dialog holds no reference to this manager.
     */
    private static void saveHotType(int type) {
        SettingAction.setCalendarHotType(type);
        EventBus.getDefault().post(new FixedDepositChangedEvent());
    }

    /**
     * 显示当前月账单
     */
    @OnClick(R.id.btn_month_bill)
    void btnMonthBill() {
        int year = DateUtils.getYear(date);
        int month = DateUtils.getMonth(date);
        // month is passed to the range helpers as month - 1 but shown in the title as it is, so
        // the two uses take different month bases.
        List<Bill> billList = BillDao.findBillsInRange(DateUtils.getMonthStart(year, month - 1), DateUtils.getMonthEnd(year, month - 1), CalendarFragment.bookFilter);
        Bundle bundle = new Bundle();
        bundle.putString("title", month + "月账单");
        bundle.putBoolean("update", false);
        // The bill list goes to the activity through a static field, not the bundle, so it has to
        // be set before the activity is started.
        StatisticsBillInfoActivity.sharedBillList = billList;
        ActivityLauncher.startActivityWithExtras(context, StatisticsBillInfoActivity.class, bundle);
        dismiss();
    }

    /**
     * 显示账户
     */
    @OnClick(R.id.btn_show_account)
    void btnShowAccount() {
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", 2);
        bundle.putParcelableArrayList("bookList", CalendarFragment.accountBooks);
        // The context cast here, as in btnHotType, means the manager must be built with an
        // AppCompatActivity.
        ActivityLauncher.startActivityForResultWithExtras(
                (AppCompatActivity) context,
                ExportChoiceBookActivity.class,
                bundle,
                3
        );
        dismiss();
    }
}
