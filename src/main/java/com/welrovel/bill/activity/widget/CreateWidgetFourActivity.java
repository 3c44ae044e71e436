/*
 * Lets the user configure one home-screen widget instance with a live preview, then saves the
 * settings and hands the widget id back to the launcher. The flow runs onCreate, then initData,
 * then initWidgetState. Settings are loaded from WidgetInfoRepository for the incoming widget id,
 * or defaults are built if none are stored. The seek bar and the three pick dialogs write straight
 * into the shared widgetInfo object, and the refresh methods redraw the preview from it. Nothing
 * is persisted until complete() runs; leaving any other way keeps the RESULT_CANCELED set at
 * start-up.
 */
package com.welrovel.bill.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateWidgetFourActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.show_content)
    TextView showContent;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.progress)
    ImageView progressLayout;
    @BindView(R.id.budget_title)
    TextView budgetTitle;
    @BindView(R.id.budget_num)
    TextView budgetNum;
    @BindView(R.id.day_average_title)
    TextView dayAverageTitle;
    @BindView(R.id.day_average)
    TextView dayAverage;
    @BindView(R.id.budget_day_surplus_title)
    TextView budgetDaySurplusTitle;
    @BindView(R.id.budget_day_surplus)
    TextView budgetDaySurplus;
    @BindView(R.id.month_pay_title)
    TextView monthPayTitle;
    @BindView(R.id.month_pay)
    TextView monthPay;
    @BindView(R.id.month_pay_layout)
    RelativeLayout monthPayLayout;
    @BindView(R.id.day_average_layout)
    RelativeLayout dayAverageLayout;
    @BindView(R.id.budget_day_surplus_layout)
    RelativeLayout budgetDaySurplusLayout;
    @BindView(R.id.budget_day_remain_layout)
    RelativeLayout budgetDayRemainLayout;
    @BindView(R.id.add_bill_type)
    TextView addBillType;


    private AppWidgetManager appWidgetManager;
    /**
     * Starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so an intent without extras
     * is rejected in initData.
     */
    private int widgetId;
    private WidgetInfo widgetInfo;
    /**
     * Index into colorNames (0 white, 1 black, 2 follow system), kept equal to widgetInfo's color
     * position by setColorIndex.
     */
    private int colorIndex;
    /**
     * Index into billTypeNames, kept equal to widgetInfo's add-bill type by setBillTypeIndex.
     */
    private int billTypeIndex;
    ArrayList<String> colorNames;
    ArrayList<String> billTypeNames;
    /**
     * The four selectable preview fields in fixed order; this order decides the order of the saved
     * budget list and of the summary text.
     */
    ArrayList<CheckboxBean> budgetOptions;
    /**
     * Set only by refreshColor and read by applyTextColors and refreshProgressImage, so it must be
     * updated before those two run.
     */
    private boolean isDarkTheme = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled by default, so the host drops the new widget if the user backs out or the
        // activity finishes early.
        setResult(RESULT_CANCELED);
        // Without a logged-in user, the login screen is opened and this screen closes before any
        // layout is inflated.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            // 未登录
            com.blankj.utilcode.util.ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.activity_create_widget_four);
        ButterKnife.bind(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50.0F));
        // The top margin uses the value of BarUtils.getStatusBarHeight() unless it is zero, in which case ConvertUtils.dp2px(24.0F)
        // is used instead.
        layoutParams.setMargins(0, com.blankj.utilcode.util.BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24.0F) : com.blankj.utilcode.util.BarUtils.getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(layoutParams);
        // initData needs the ButterKnife bindings above, because it ends by writing into the bound
        // views.
        initData();
    }

    private void initData() {
        // 点击记账方式
        billTypeNames = new ArrayList<>();
        // List position is the value stored as addBillType, so entries must not be reordered: 0 is
        // the first entry and 3 the last.
        billTypeNames.add("桌面小窗快捷记账");
        billTypeNames.add("桌面小窗语音记账");
        billTypeNames.add("应用内手动记账");
        billTypeNames.add("应用首页");

        // 主题色
        colorNames = new ArrayList<>();
        colorNames.add("白色");
        colorNames.add("黑色");
        colorNames.add("跟随系统");

        // 获取组件id
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing id falls back to INVALID_APPWIDGET_ID, so the check below rejects both an
            // absent bundle and an absent key.
            widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // 获取组件设置
        widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
        if (widgetInfo == null) {
            // 未设置组件信息，重新创建实例
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(widgetId);
            widgetInfo.setAddBillType(0);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
        }
        List<String> budgetList = widgetInfo.getBudgetList();
        // A null list means no field choice was ever stored, so two fields start checked; an empty
        // stored list is kept, and then nothing is checked.
        if (budgetList == null) {
            budgetList = new ArrayList<>();
            budgetList.add("日均支出");
            budgetList.add("剩余日均");
        }
        // Each option is checked only if its exact label appears in the saved list; stored labels
        // outside these four are dropped on the next save.
        budgetOptions = new ArrayList<>();
        budgetOptions.add(new CheckboxBean("预算支出", budgetList.contains("预算支出")));
        budgetOptions.add(new CheckboxBean("日均支出", budgetList.contains("日均支出")));
        budgetOptions.add(new CheckboxBean("剩余日均", budgetList.contains("剩余日均")));
        budgetOptions.add(new CheckboxBean("今日剩余预算", budgetList.contains("今日剩余预算")));
        appWidgetManager = AppWidgetManager.getInstance(this);
        initWidgetState();
    }

    /**
     * 初始化样式
     */
    private void initWidgetState() {
        background.setAlpha(widgetInfo.getAlpha());
        // The alpha is scaled to 0..100 and truncated by the int cast, so 0.9 becomes about 90 and
        // is shown as 90%.
        seekBar.setProgress((int) (widgetInfo.getAlpha() * 100));
        transNum.setText((int)(widgetInfo.getAlpha() * 100) + "%");
        colorIndex = widgetInfo.getColorPosition();
        refreshColor();
        billTypeIndex = widgetInfo.getAddBillType();
        refreshBillType();
        refreshBudgetList();
        // The listener is attached after the initial setProgress, so loading the saved value does
        // not go through it.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every drag writes the alpha back into widgetInfo, so progress 45 stores 0.45f
                // and shows 45%.
                background.setAlpha(progress / 100f);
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
        // This repeats the bitmap draw that refreshColor already triggered through
        // applyTextColors.
        refreshProgressImage();
    }

    private void refreshBillType() {
        // Looks up the label by the stored index; a value outside 0..3 throws
        // IndexOutOfBoundsException.
        String billType = billTypeNames.get(widgetInfo.getAddBillType());
        addBillType.setText(billType);
        widgetInfo.setAddBillType(widgetInfo.getAddBillType());
    }

    private void refreshBudgetList() {
        // Collects the checked labels in option order and joins them with two spaces; if nothing
        // is checked, the text is empty and every preview row is hidden.
        StringBuilder stringBuilder = new StringBuilder();
        List<String> budgetList = new ArrayList<>();
        for (CheckboxBean option : budgetOptions) {
            if (option.isCheck()) {
                budgetList.add(option.getContent());
                stringBuilder.append(option.getContent()).append("  ");
            }
        }
        showContent.setText(stringBuilder);
        // The rebuilt list replaces widgetInfo's list, so the dialog result becomes what
        // complete() saves.
        widgetInfo.setBudgetList(budgetList);
        // 更新预览界面
        if (budgetList.contains("预算支出")) {
            monthPayLayout.setVisibility(View.VISIBLE);
        } else {
            monthPayLayout.setVisibility(View.GONE);
        }
        if (budgetList.contains("日均支出")) {
            dayAverageLayout.setVisibility(View.VISIBLE);
        } else {
            dayAverageLayout.setVisibility(View.GONE);
        }
        if (budgetList.contains("剩余日均")) {
            budgetDaySurplusLayout.setVisibility(View.VISIBLE);
        } else {
            budgetDaySurplusLayout.setVisibility(View.GONE);
        }
        if (budgetList.contains("今日剩余预算")) {
            budgetDayRemainLayout.setVisibility(View.VISIBLE);
        } else {
            budgetDayRemainLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 绘制进度条背景
     */
    private void refreshProgressImage() {
        // The bitmap is drawn for the width ScreenUtils.getScreenWidth() minus ConvertUtils.dp2px(40.0F) and the height
        // ConvertUtils.dp2px(5.0F), with a fixed 60, and its colors follow isDarkTheme.
        Bitmap bitmap = ImageUtils.drawProgressBar(this, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40.0F), ConvertUtils.dp2px(5.0F), 60, isDarkTheme);
        progressLayout.setImageBitmap(bitmap);
    }

    @OnClick(R.id.color_choice)
    void colorChoice() {
        // The dialog opens on the current choice and reports the picked position to setColorIndex.
        CommonChoiceDialog.newInstance("主题色", colorIndex,  colorNames)
                .setListener(this::setColorIndex)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    private void setColorIndex(int position) {
        colorIndex = position;
        // The field and widgetInfo are both updated because refreshColor reads the position from
        // widgetInfo, not from colorIndex.
        widgetInfo.setColorPosition(colorIndex);
        refreshColor();
    }

    private void refreshColor() {
        // Position 0 and position 1 force white and black; any other position follows the
        // activity's current night-mode setting.
        String colorName = colorNames.get(widgetInfo.getColorPosition());
        colorText.setText(colorName);
        if (widgetInfo.getColorPosition() == 0) {
            // 白色
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            isDarkTheme = false;
            applyTextColors();
        } else if (widgetInfo.getColorPosition() == 1) {
            // 黑色
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            isDarkTheme = true;
            applyTextColors();
        } else {
            // 跟随系统
            int currentMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            // Only UI_MODE_NIGHT_YES counts as dark; NO and UNDEFINED both fall to the white
            // branch.
            switch (currentMode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    background.setBackgroundResource(R.drawable.shape_bg_black_15);
                    isDarkTheme = true;
                    applyTextColors();
                    break;
                default:
                    background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                    isDarkTheme = false;
                    applyTextColors();
                    break;
            }
        }
    }

    public void applyTextColors() {
        // Dark backgrounds get white titles and values. Light backgrounds get black titles and
        // dark grey values.
        if (isDarkTheme) {
            // 黑色主题，用亮色字体
            budgetTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            budgetNum.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            dayAverageTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            dayAverage.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            budgetDaySurplusTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            budgetDaySurplus.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            monthPayTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
            monthPay.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        } else {
            // 白色主题，用深色字体
            budgetTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
            budgetNum.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
            dayAverageTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
            dayAverage.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.darkGrey));
            budgetDaySurplusTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
            budgetDaySurplus.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.darkGrey));
            monthPayTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black));
            monthPay.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.darkGrey));
        }
        // The progress bitmap is redrawn here so its colors change together with the text.
        refreshProgressImage();
    }

    @OnClick(R.id.show_content_layout)
    void showContent() {
        // The dialog is given budgetOptions itself, and the confirm callback passes back the list
        // it edited.
        CommonCheckListDialog.newInstance("显示字段", "选择你需要展示在小部件中的内容", budgetOptions)
                .setOnConfirmListener((dialog, checkBeans) -> onBudgetChecked(dialog, checkBeans))
                .show(getSupportFragmentManager(), "choiceColor");
    }

    private void onBudgetChecked(CommonCheckListDialog dialog, List<CheckboxBean> checkBeans) {
        dialog.dismiss();
        List<CheckboxBean> checkList = new ArrayList<>();
        // Only the checked beans from the dialog are gathered; an empty result unchecks every
        // option.
        for (CheckboxBean checkboxBean : checkBeans) {
            if (checkboxBean.isCheck()) {
                checkList.add(checkboxBean);
            }
        }
        for (CheckboxBean checkboxBean : budgetOptions) {
            // Matching goes through List.contains, that is CheckboxBean.equals, so with the
            // default identity equality only the same bean objects match.
            checkboxBean.setCheck(checkList.contains(checkboxBean));
        }
        refreshBudgetList();
    }

    @OnClick(R.id.add_bill_type_layout)
    void addBillTypeLayout() {
        // Opens on the current choice and reports the picked position to setBillTypeIndex.
        CommonChoiceDialog.newInstance("点击记账方式", billTypeIndex,  billTypeNames)
                .setListener(this::setBillTypeIndex)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    private void setBillTypeIndex(int position) {
        billTypeIndex = position;
        widgetInfo.setAddBillType(position);
        refreshBillType();
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // Settings are saved first and the widget is redrawn afterwards, and only this path writes
        // to the repository.
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        WidgetUpdater.updateFourWidget(this, appWidgetManager, widgetId);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // RESULT_OK with the same widget id is what the launcher needs in order to keep the new
        // widget.
        setResult(RESULT_OK, resultValue);
        finish();
    }


}
