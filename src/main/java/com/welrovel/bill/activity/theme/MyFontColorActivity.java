package com.welrovel.bill.activity.theme;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ThemeSelfRepository;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.ThemeSelf;
import com.welrovel.bill.utils.MoneyFormatUtils;

import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

/**
 * Lets the user pick the two text colours of the "我的" header of the current theme: the nickname
 * and the count of recorded days. Colour 0 means the theme's default.
 */
public class MyFontColorActivity extends BaseToolBarActivity {

    @BindView(R.id.my_background)
    LinearLayout myBackground;

    @BindView(R.id.nick_name)
    TextView nickName;

    @BindView(R.id.record_day_num)
    TextView recordDayNum;

    private ThemeCustom themeCustom;

    private ThemeSelf themeSelf;

    private int oneColor;

    private int twoColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_font_color;
    }

    @Override
    protected String getTitleText() {
        return "字体颜色";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "保存";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        String themeId = SkinPreference.getInstance().getSkinName();
        if (!TextUtils.isEmpty(themeId) && MoneyFormatUtils.isNumeric(themeId)) {
            themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(themeId));
        }
        if (themeCustom == null) {
            themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(themeId);
            oneColor = themeSelf.getMyFontOneColor();
            twoColor = themeSelf.getMyFontTwoColor();
        } else {
            oneColor = themeCustom.getMyFontNicknameColor();
            twoColor = themeCustom.getMyFontDayNumColor();
        }
        myBackground.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
        showColors();
    }

    private void showColors() {
        nickName.setTextColor(oneColor != 0 ? oneColor : SkinCompatResources.getColor(this, R.color.colorPrimaryText));
        recordDayNum.setTextColor(twoColor != 0 ? twoColor : SkinCompatResources.getColor(this, R.color.darkGrey));
    }

    private void pickColor(boolean first) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                if (first) {
                    oneColor = color;
                } else {
                    twoColor = color;
                }
                showColors();
            }

            @Override
            public void onDialogDismissed(int dialogId) {
            }
        });
        dialog.show(getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.one_color_layout)
    void oneColorLayout() {
        pickColor(true);
    }

    @OnClick(R.id.two_color_layout)
    void twoColorLayout() {
        pickColor(false);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (themeCustom == null) {
            themeSelf.setMyFontOneColor(oneColor);
            themeSelf.setMyFontTwoColor(twoColor);
            ThemeSelfRepository.saveThemeSelf(themeSelf);
        } else {
            themeCustom.setMyFontNicknameColor(oneColor);
            themeCustom.setMyFontDayNumColor(twoColor);
            ThemeCustomAction.updateThemeCustom(themeCustom);
        }
        finish();
    }
}
