/*
 * Configures one home-screen widget. It reads the widget id from the launching intent, then loads
 * that widget's saved WidgetInfo or builds a default one. A live preview follows the user's
 * choices as they are made. Dialog picks and the transparency seek bar write straight into
 * widgetInfo; each setter updates its index field and reruns the matching refresh method, which
 * repaints the preview through refreshPreviewTheme. Nothing is stored until complete, which saves
 * the info, updates the widget and returns RESULT_OK with the id. The early exits in onCreate keep
 * the RESULT_CANCELED set at its start.
 */
package com.welrovel.bill.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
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
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseActivity;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.manager.WidgetUpdater;

import java.util.ArrayList;

public class CreateWidgetFiveActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.account_book_name)
    TextView bookName;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.book_icon)
    ImageView bookIcon;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.btn_add)
    ImageView btnAdd;
    @BindView(R.id.pre_month)
    ImageView preMonth;
    @BindView(R.id.next_month)
    ImageView nextMonth;
    @BindView(R.id.month)
    TextView month;
    @BindView(R.id.type_text)
    TextView typeText;
    @BindView(R.id.add_bill_type)
    TextView addBillType;
    @BindView(R.id.preview_content)
    ImageView previewContent;
    @BindView(R.id.total_layout)
    ImageView background;

    /**
     * Settings being edited, either loaded for appWidgetId or created with defaults in onCreate.
     * They are saved only in complete.
     */
    private WidgetInfo widgetInfo;
    private int appWidgetId;
    /**
     * Entry positions are the stored add-bill-type codes 0 to 3. The stored value is used directly
     * as an index, so a value outside that range makes get throw.
     */
    ArrayList<String> addBillTypeOptions;
    /**
     * Mirror of widgetInfo's add-bill type, passed to the dialog as the preselected entry.
     */
    private int addBillTypeIndex;
    /**
     * Position 0 is white, 1 is black and 2 follows the system, matching the branches in
     * refreshColor.
     */
    ArrayList<String> colorOptions;
    /**
     * In refreshPreviewTheme, position 0 selects the month preview image and any other position
     * the week one.
     */
    ArrayList<String> showTypeOptions;
    private int colorIndex;
    private int showTypeIndex;
    private AppWidgetManager appWidgetManager;

    /**
     * Set only by refreshColor and read by refreshPreviewTheme, so the preview shows the right
     * theme only after refreshColor has run.
     */
    private boolean isDarkTheme = false;

    /**
     * 刷新点击记账方式展示
     */
    private void refreshAddBillType() {
        // The stored type indexes the label list; for example, 2 shows the third label.
        String selectAddBillType = addBillTypeOptions.get(widgetInfo.getAddBillType());
        addBillType.setText(selectAddBillType);
        widgetInfo.setAddBillType(widgetInfo.getAddBillType());
    }

    /**
     * 刷新背景颜色展示
     */
    private void refreshColor() {
        String selectColor = colorOptions.get(widgetInfo.getColorPosition());
        colorText.setText(selectColor);
        // Every branch sets isDarkTheme before calling refreshPreviewTheme, because the preview
        // reads that flag.
        if (widgetInfo.getColorPosition() == 0) {
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            isDarkTheme = false;
            refreshPreviewTheme();
        } else if (widgetInfo.getColorPosition() == 1) {
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            isDarkTheme = true;
            refreshPreviewTheme();
        } else {
            // Masking uiMode keeps only the night-mode bits. For the follow-system choice, a
            // device in night mode therefore gets the black background and the dark preview.
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                background.setBackgroundResource(R.drawable.shape_bg_black_15);
                isDarkTheme = true;
                refreshPreviewTheme();
            } else {
                background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                isDarkTheme = false;
                refreshPreviewTheme();
            }
        }
    }

    /**
     * 刷新显示类型展示
     */
    private void refreshShowType() {
        // Reads the index field rather than widgetInfo, so showTypeIndex must be assigned before
        // this is called.
        String selectShowType = showTypeOptions.get(showTypeIndex);
        typeText.setText(selectShowType);
        refreshPreviewTheme();
    }

    /**
     * 根据对象显示属性
     */
    private void bindWidgetInfo() {
        background.setAlpha(widgetInfo.getAlpha());
        // Converts the 0 to 1 alpha into a whole percentage by truncation. For example, 0.9 gives
        // progress 90 and the label "90%".
        int digit = (int) (widgetInfo.getAlpha() * 100);
        // Progress is set before the listener below is attached, so this initial value does not
        // trigger onProgressChanged.
        seekBar.setProgress(digit);
        transNum.setText(digit + "%");

        // refreshColor runs while showTypeIndex still holds its previous value, which is 0 on the
        // first bind. refreshShowType below repaints the preview again once the stored show type
        // is loaded.
        colorIndex = widgetInfo.getColorPosition();
        refreshColor();
        addBillTypeIndex = widgetInfo.getAddBillType();
        refreshAddBillType();
        showTypeIndex = widgetInfo.getShowType();
        refreshShowType();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by 100f maps, for example, 45 to 0.45 for both the preview and the
                // stored alpha. The value is written to widgetInfo whether or not the change came
                // from the user.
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
    }

    /**
     * Each setter writes the choice to both the index field and widgetInfo before refreshing. This
     * keeps the dialog's next preselection and the saved value in agreement.
     */
    private void setAddBillTypeIndex(int addBillTypeIndex) {
        this.addBillTypeIndex = addBillTypeIndex;
        widgetInfo.setAddBillType(addBillTypeIndex);
        refreshAddBillType();
    }

    private void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        widgetInfo.setColorPosition(colorIndex);
        refreshColor();
    }

    private void setShowTypeIndex(int showTypeIndex) {
        this.showTypeIndex = showTypeIndex;
        widgetInfo.setShowType(showTypeIndex);
        refreshShowType();
    }

    @OnClick(R.id.add_bill_type_layout)
    void addBillTypeLayout() {
        // The dialog opens on the current index and hands the picked index to setAddBillTypeIndex.
        CommonChoiceDialog.newInstance("点击记账方式", addBillTypeIndex, addBillTypeOptions)
                .setListener(index -> setAddBillTypeIndex(index))
                .show(getSupportFragmentManager(), "choiceColor");
    }

    /**
     * A dark theme gets white text, white icon tints and the black preview images; otherwise it
     * gets black text, black tints and the white images. Within each theme, showTypeIndex 0 picks
     * the month image and any other value the week image.
     */
    public void refreshPreviewTheme() {
        if (isDarkTheme) {
            bookName.setTextColor(ContextCompat.getColor(this, R.color.white));
            month.setTextColor(ContextCompat.getColor(this, R.color.white));
            pay.setTextColor(ContextCompat.getColor(this, R.color.white));
            income.setTextColor(ContextCompat.getColor(this, R.color.white));
            bookIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            btnRefresh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            preMonth.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            nextMonth.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            if (showTypeIndex == 0) {
                previewContent.setImageResource(R.mipmap.widget_black_month);
            } else {
                previewContent.setImageResource(R.mipmap.widget_black_week);
            }
        } else {
            bookName.setTextColor(ContextCompat.getColor(this, R.color.black));
            month.setTextColor(ContextCompat.getColor(this, R.color.black));
            pay.setTextColor(ContextCompat.getColor(this, R.color.black));
            income.setTextColor(ContextCompat.getColor(this, R.color.black));
            bookIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            btnRefresh.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            btnAdd.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            preMonth.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            nextMonth.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.black)));
            if (showTypeIndex == 0) {
                previewContent.setImageResource(R.mipmap.widget_white_month);
            } else {
                previewContent.setImageResource(R.mipmap.widget_white_week);
            }
        }
    }

    @OnClick(R.id.color_choice)
    void colorChoice() {
        // Picking an entry calls setColorIndex, which stores the position and recomputes
        // background, theme flag and preview.
        CommonChoiceDialog.newInstance("主题色", colorIndex, colorOptions)
                .setListener(index -> {
                    setColorIndex(index);
                })
                .show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // Saves the settings, then passes the id and the manager from onCreate to
        // WidgetUpdater.updateFiveWidget. The result intent carries the widget id, as an app
        // widget configuration activity's OK result must.
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        WidgetUpdater.updateFiveWidget(this, appWidgetManager, appWidgetId);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that every early finish below reports cancellation to the widget host. Only
        // complete replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        // Without a signed-in user, the user is sent to LoginActivity and this screen closes with
        // the cancelled result.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
            return;
        }
        BarUtils.setStatusBarLightMode(getWindow(), true);
        BarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.activity_create_widget_five);
        ButterKnife.bind(this);

        // The toolbar is given a fixed height of 50dp.
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50.0F));
        // The top margin uses the value from BarUtils.getStatusBarHeight(). When that is 0, a fixed 24 is used instead.
        toolbarParams.setMargins(0, BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24.0F) : BarUtils.getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(toolbarParams);

        // 初始化数据
        addBillTypeOptions = new ArrayList<>();
        // These lists must be built before bindWidgetInfo, whose refresh methods index into them.
        addBillTypeOptions.add("桌面小窗快捷记账");
        addBillTypeOptions.add("桌面小窗语音记账");
        addBillTypeOptions.add("应用内手动记账");
        addBillTypeOptions.add("应用首页");

        colorOptions = new ArrayList<>();
        colorOptions.add("白色");
        colorOptions.add("黑色");
        colorOptions.add("跟随系统");

        showTypeOptions = new ArrayList<>();
        showTypeOptions.add("本月数据");
        showTypeOptions.add("本周数据");

        // 获取原有对象
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // appWidgetId is still 0 when there are no extras, and 0 is
        // AppWidgetManager.INVALID_APPWIDGET_ID, so that case also finishes here.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // With no stored record, a default is built: add-bill type 0, 90 percent opacity, white
        // theme and month data. It stays unsaved until complete.
        widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
        if (widgetInfo == null) {
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(appWidgetId);
            widgetInfo.setAddBillType(0);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
            widgetInfo.setShowType(0);
        }
        // The manager is only used later by complete. bindWidgetInfo runs last because it reads
        // widgetInfo and all three option lists.
        appWidgetManager = AppWidgetManager.getInstance(this);
        bindWidgetInfo();
    }

    @OnClick(R.id.type_choice)
    void typeChoice() {
        // Picking an entry calls setShowTypeIndex, which also swaps the preview between the month
        // and week images.
        CommonChoiceDialog.newInstance("显示数据", showTypeIndex, showTypeOptions)
                .setListener(index -> {
                    setShowTypeIndex(index);
                })
                .show(getSupportFragmentManager(), "choiceType");
    }
}
