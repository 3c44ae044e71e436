/*
 * Configuration screen for a home-screen widget that shows a chosen Dream record. onCreate checks
 * login and the widget id, then loads or builds the WidgetInfo. setupViews shows the record's
 * alpha, theme and current dream. The seek bar, the colour dialog and DreamChoiceDialog all edit
 * that single widgetInfo. The dark flag, set by refreshColor, decides the text colours in
 * applyTheme and the progress bitmap drawn by refreshProgressImage. complete() refuses to save
 * until the record's dream id resolves to a Dream, then saves, redraws the widget and returns
 * RESULT_OK.
 */
package com.welrovel.bill.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.login.LoginActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.dialog.CommonChoiceDialog;
import com.welrovel.bill.dialog.DreamChoiceDialog;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.ImageUtils;

import java.util.ArrayList;

public class CreateWidgetDreamActivity extends AppCompatActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.color_text)
    TextView colorText;
    @BindView(R.id.trans_num)
    TextView transNum;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.dream_info)
    TextView dreamInfo;
    @BindView(R.id.dream_name)
    TextView dreamName;
    @BindView(R.id.dream_finish)
    TextView dreamFinish;
    @BindView(R.id.dream_remark)
    TextView dreamRemark;
    @BindView(R.id.total_num)
    TextView totalNum;
    @BindView(R.id.progress_num)
    TextView progressNum;
    @BindView(R.id.num_progress)
    ImageView numProgress;


    ArrayList<String> colorNames;
    private int colorPosition;

    private AppWidgetManager appWidgetManager;
    private WidgetInfo widgetInfo;
    private int widgetId;
    /**
     * Must be set before applyTheme or refreshProgressImage runs, because both read it;
     * refreshColor assigns it in every branch before calling applyTheme.
     */
    private boolean dark = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported if the user backs out or any check below ends the screen, so the host treats
        // the configuration as cancelled.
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
        setContentView(R.layout.activity_create_widget_dream);
        ButterKnife.bind(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(50));
        layoutParams.setMargins(0,
                BarUtils.getStatusBarHeight() == 0 ? SizeUtils.dp2px(24) : BarUtils.getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(layoutParams);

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
        // A missing extras bundle leaves widgetId at 0, which equals INVALID_APPWIDGET_ID, so that
        // case closes the screen too.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
        // A new record gets 0.9 alpha and colour 0 but no dream, so complete() blocks it until the
        // user picks one.
        if (widgetInfo == null) {
            widgetInfo = new WidgetInfo();
            widgetInfo.setWidgetId(widgetId);
            widgetInfo.setAlpha(0.9f);
            widgetInfo.setColorPosition(0);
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
        seekBar.setProgress(alpha);
        transNum.setText(alpha + "%");


        // 主题色
        colorPosition = widgetInfo.getColorPosition();
        refreshColor();

        // Reconfiguring a placed widget shows the saved dream's name; when no Dream is found,
        // dreamInfo keeps whatever text the layout gives it.
        Dream dream = DreamAction.findUserDream(widgetInfo.getDreamId());
        if (dream != null) {
            dreamInfo.setText(dream.getDreamName());
        }



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 设置整体透明度
                background.setAlpha(progress / 100f);
                // Progress 30 stores alpha 0.3 in widgetInfo. It is kept only if complete() saves
                // the record.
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
        refreshProgressImage();
    }

    /**
     * The bar is drawn as wide as the screen minus 40dp and 5dp tall: on a 1080px screen at 3x
     * density that is 960 by 15 pixels. The fixed value 60 and the current dark flag are passed
     * along.
     */
    private void refreshProgressImage() {
        // 进度
        Bitmap progressImage = ImageUtils.drawProgressBar(
                CreateWidgetDreamActivity.this, ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40),
                SizeUtils.dp2px(5), 60, dark
        );
        numProgress.setImageBitmap(progressImage);
    }

    /**
     * DreamChoiceDialog callback. Only the id goes into widgetInfo; the name is shown on screen.
     */
    private void bindDream(Dream dream) {
        widgetInfo.setDreamId(dream.getDreamId());
        dreamInfo.setText(dream.getDreamName());
    }

    private void selectColor(int position) {
        colorPosition = position;
        widgetInfo.setColorPosition(colorPosition);
        refreshColor();
    }

    /**
     * Each branch sets dark before calling applyTheme, so the text colours and the redrawn
     * progress bar match the chosen background. Position 2 follows the night mode in effect when
     * this method runs.
     */
    private void refreshColor() {
        String colorName = colorNames.get(widgetInfo.getColorPosition());
        colorText.setText(colorName);

        if (widgetInfo.getColorPosition() == 0) {
            background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
            dark = false;
            applyTheme();
        } else if (widgetInfo.getColorPosition() == 1) {
            background.setBackgroundResource(R.drawable.shape_bg_black_15);
            dark = true;
            applyTheme();
        } else {
            if ((CreateWidgetDreamActivity.this.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                // 黑色背景
                background.setBackgroundResource(R.drawable.shape_bg_black_15);
                dark = true;
                applyTheme();
            } else {
                background.setBackgroundResource(R.drawable.shape_bg_white_15_widget);
                dark = false;
                applyTheme();
            }
        }
    }

    /**
     * 应用主题色
     */
    public void applyTheme() {
        if (dark) {
            dreamName.setTextColor(ContextCompat.getColor(this, R.color.white));
            dreamFinish.setTextColor(ContextCompat.getColor(this, R.color.white));
            dreamRemark.setTextColor(ContextCompat.getColor(this, R.color.white));
            totalNum.setTextColor(ContextCompat.getColor(this, R.color.white));
            progressNum.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            dreamName.setTextColor(ContextCompat.getColor(this, R.color.black));
            dreamFinish.setTextColor(ContextCompat.getColor(this, R.color.black));
            dreamRemark.setTextColor(ContextCompat.getColor(this, R.color.black));
            totalNum.setTextColor(ContextCompat.getColor(this, R.color.black));
            progressNum.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        // The bitmap depends on dark, so it is redrawn after every theme change.
        refreshProgressImage();
    }

    @OnClick(R.id.choice_dream_layout)
    void choiceDreamLayout() {
        // The chosen Dream arrives in bindDream, which records its id.
        DreamChoiceDialog.newInstance()
                .setListener(this::bindDream)
                .show(getSupportFragmentManager(), "choiceDream");
    }


    @OnClick(R.id.color_choice)
    void colorChoice() {
        CommonChoiceDialog.newInstance("主题色", colorPosition, colorNames)
                .setListener(this::selectColor)
                .show(getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        // Looks the dream up again by the stored id instead of trusting the text on screen. A null
        // result means nothing was chosen or the record can't be found: the screen shows a toast
        // and stays open, and the result stays cancelled.
        Dream dream = DreamAction.findUserDream(widgetInfo.getDreamId());
        if (dream == null) {
            ToastUtils.showShort("请先选择愿望");
            return;
        }
        // 保存
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        // 保存完成，刷新桌面小组件
        WidgetUpdater.updateDreamWidget(this, appWidgetManager, widgetId);
        // 返回结果
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // RESULT_OK with the widget id tells the host that setup succeeded and the widget should
        // stay.
        setResult(RESULT_OK, resultValue);
        // 关闭当前页面
        finish();

    }
}
