/*
 * Configuration screen for a home-screen calendar widget. onCreate checks that a user is logged in
 * and that the launching intent carries a valid widget id, then loads the stored WidgetInfo for
 * that id or builds a default one. setupViews shows the record's alpha, theme colour and add-bill
 * type. The seek bar and the two choice dialogs all edit that single in-memory widgetInfo, and
 * refreshColor and refreshAddBillType redraw the preview from it. complete() saves the record,
 * asks WidgetUpdater to redraw the widget and returns RESULT_OK; every earlier exit leaves the
 * RESULT_CANCELED set at the start of onCreate.
 */
package com.welrovel.bill.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;

public class CreateWidgetCalendarActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.preview_image)
    ImageView previewImage;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.month_info)
    TextView monthInfo;
    @BindView(R.id.month_pre)
    ImageView monthPre;
    @BindView(R.id.month_next)
    ImageView monthNext;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.btn_today)
    ImageView btnToday;
    @BindView(R.id.add_bill_type)
    TextView addBillType;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;

    /**
     * Index order must match refreshColor's branches: 0 selects the white background, 1 the black
     * one, and any other index follows the system night mode.
     */
    ArrayList<String> colorNames;
    /**
     * Mirrors widgetInfo's colour position so the colour dialog opens with the current choice
     * preselected.
     */
    private int colorPosition;

    /**
     * Looked up by the add-bill-type index stored in WidgetInfo, so list order is the stored code:
     * new records get 0, the first entry.
     */
    ArrayList<String> addBillTypeNames;
    private int addBillTypePosition;

    private AppWidgetManager appWidgetManager;
    private WidgetInfo widgetInfo;
    /**
     * Stays 0 when the intent has no extras; that equals AppWidgetManager.INVALID_APPWIDGET_ID, so
     * the check below also catches a missing bundle.
     */
    private int widgetId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any early return so that backing out, or being finished by the checks below,
        // tells the widget host the configuration was cancelled.
        setResult(RESULT_CANCELED);
        // 页面创建前检查是否登录
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        // 强制状态栏黑色图标
        BarUtils.setStatusBarLightMode(getWindow(), true);
        BarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.activity_widget_calendar);
        ButterKnife.bind(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(50));
        // Pushes the 50dp toolbar below the status bar, falling back to 24dp when the reported
        // status bar height is 0.
        layoutParams.setMargins(0,
                BarUtils.getStatusBarHeight() == 0 ? SizeUtils.dp2px(24) : BarUtils.getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(layoutParams);

        addBillTypeNames = new ArrayList<>();
        addBillTypeNames.add("桌面小窗快捷记账");
        addBillTypeNames.add("桌面小窗语音记账");
        addBillTypeNames.add("应用内手动记账");
        addBillTypeNames.add("应用首页");

        colorNames = new ArrayList<>();
        colorNames.add("白色");
        colorNames.add("黑色");
        colorNames.add("跟随系统");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a real widget id there is nothing to configure or return, so the screen closes
        // with the cancelled result.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // An existing record lets the same screen reconfigure a placed widget with its saved
        // settings.
        widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
        if (widgetInfo == null) {
            // Defaults for a new widget: 0.9 alpha, colour 0, add-bill type 0, today's year, month
            // and day, and the current account book's id and user id.
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(widgetId);
            widgetInfo.setAddBillType(0);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
            widgetInfo.setYear(DateUtils.getYear(System.currentTimeMillis()));
            widgetInfo.setMonth(DateUtils.getMonth(System.currentTimeMillis()));
            widgetInfo.setDay(DateUtils.getDayOfMonth(System.currentTimeMillis()));
            widgetInfo.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
            widgetInfo.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
        }

        appWidgetManager = AppWidgetManager.getInstance(this);

        // 初始化页面
        setupViews();
    }

    /**
     * 初始化页面
     */
    private void setupViews() {
        // 设置背景
        background.setAlpha(widgetInfo.getAlpha());
        // 设置透明度
        int alpha = (int)(widgetInfo.getAlpha() * 100);
        // Maps the 0–1 alpha onto the seek bar's percent scale; the int cast drops any fraction,
        // so a stored 0.9 shows as 90.
        seekBar.setProgress(alpha);
        transNum.setText(alpha + "%");


        // 主题色
        colorPosition = widgetInfo.getColorPosition();
        refreshColor();

        // 添加账单方式
        addBillTypePosition = widgetInfo.getAddBillType();
        refreshAddBillType();



        // Attached after the initial setProgress, so the listener does not handle that first
        // value; later moves write the alpha straight into widgetInfo.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 设置整体透明度
                background.setAlpha(progress / 100f);
                // Progress 45 becomes alpha 0.45 in widgetInfo. It is saved only when complete()
                // runs.
                widgetInfo.setAlpha(progress / 100f);
                transNum.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Repeats the progress set above, now with the listener attached; any callback this
        // triggers writes the same percentage back as progress / 100f.
        seekBar.setProgress((int) (widgetInfo.getAlpha() * 100));
    }

    /**
     * Dialog callback. It stores the index both in the field, which preselects the dialog next
     * time, and in widgetInfo, which is what gets saved and displayed.
     */
    private void selectAddBillType(int position) {
        addBillTypePosition = position;
        widgetInfo.setAddBillType(addBillTypePosition);
        refreshAddBillType();
    }

    private void refreshAddBillType() {
        // Reads from widgetInfo rather than the field. A stored value outside 0–3 makes get throw
        // IndexOutOfBoundsException.
        String typeName = addBillTypeNames.get(widgetInfo.getAddBillType());
        addBillType.setText(typeName);
    }

    private void selectColor(int position) {
        colorPosition = position;
        widgetInfo.setColorPosition(colorPosition);
        refreshColor();
    }

    /**
     * Labels the choice and then picks the preview theme. With position 2 and the phone in night
     * mode, the preview gets the black background and applyTheme(true). The night-mode check runs
     * each time this method is called.
     */
    private void refreshColor() {
        String colorName = colorNames.get(widgetInfo.getColorPosition());
        colorText.setText(colorName);

        if (widgetInfo.getColorPosition() == 0) {
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            applyTheme(false);
        } else if (widgetInfo.getColorPosition() == 1) {
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            applyTheme(true);
        } else {
            if ((CreateWidgetCalendarActivity.this.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                // 黑色背景
                background.setBackgroundResource(R.drawable.shape_bg_black_15);
                applyTheme(true);
            } else {
                background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                applyTheme(false);
            }
        }
    }

    /**
     * 应用主题色
     * @param dark 是否黑色主题
     */
    public void applyTheme(boolean dark) {
        // Dark mode tints the preview's controls and asset text white and swaps in the dark
        // preview image; light mode uses black and the normal image.
        if (dark) {
            btnToday.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            monthInfo.setTextColor(Color.WHITE);
            monthPre.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            monthNext.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            previewImage.setImageResource(R.mipmap.ic_calendar_preview_dark);
            assetName.setTextColor(ContextCompat.getColor(this, R.color.white));
            assetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        } else {
            assetName.setTextColor(ContextCompat.getColor(this, R.color.black));
            btnToday.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            monthInfo.setTextColor(Color.BLACK);
            monthPre.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            monthNext.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            previewImage.setImageResource(R.mipmap.ic_calendar_preview);
            assetIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
        }
    }

    @OnClick(R.id.add_bill_type_layout)
    void addBillTypeLayout() {
        // The dialog opens on the current add-bill type and reports the chosen index to
        // selectAddBillType.
        CommonChoiceDialog.newInstance("点击记账方式", addBillTypePosition, addBillTypeNames)
                .setListener(this::selectAddBillType)
                .show(getSupportFragmentManager(), "choiceColor");
    }


    @OnClick(R.id.color_choice)
    void colorChoice() {
        CommonChoiceDialog.newInstance("主题色", colorPosition, colorNames)
                .setListener(this::selectColor)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    /**
     * The save comes first so that the stored record is current when WidgetUpdater, which gets
     * only the widget id, redraws that widget.
     */
    @OnClick(R.id.btn_complete)
    void complete() {
        // 保存
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        // 保存完成，刷新桌面小组件
        WidgetUpdater.updateCalendarWidget(this, appWidgetManager, widgetId);
        // 返回结果
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // RESULT_OK together with the widget id tells the host that configuration succeeded and
        // the widget should be kept.
        setResult(RESULT_OK, resultValue);
        // 关闭当前页面
        finish();
    }
}
