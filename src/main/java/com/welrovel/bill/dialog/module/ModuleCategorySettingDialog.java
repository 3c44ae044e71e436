/*
 * Settings dialog for a module tied to one category. The user chooses a category, a time range and
 * two colors, and each choice is written to the shared module and then redrawn in a preview. setup
 * sets the category layout, lets the parent prepare, and runs the four refresh methods once so the
 * preview reflects the stored module before show. Every click handler follows the same path: open
 * a picker, store the result on module in its callback, then call the matching refresh method.
 * Category ids and colors of 0 mean unset and select defaults.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.utils.ImageUtils;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class ModuleCategorySettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.mode_color)
    View modeColor;
    @BindView(R.id.num_color)
    View numColor;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.mode)
    TextView mode;
    @BindView(R.id.mode_text)
    TextView modeText;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.icon)
    ImageView icon;

    @OnClick({R.id.category_layout})
    void categoryLayout() {
        // The picker is scoped to the current account book from MyApplication. Its listener
        // reports either a child selection or a parent selection.
        CategoryChoiceDialog
                .newInstance(true, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                        module.setParentCategoryId(parentCategoryId);
                        module.setChildCategoryId(childCategoryId);
                        updateCategoryDisplay();
                    }

                    @Override
                    public void onParentCategorySelected(int parentCategoryId) {
                        module.setParentCategoryId(parentCategoryId);
                        // Clearing the child id to 0 sends updateCategoryDisplay down the
                        // parent-only branch; without it, a previously chosen child would keep
                        // showing.
                        module.setChildCategoryId(0);
                        updateCategoryDisplay();
                    }
                }).show(((AppCompatActivity) context).getSupportFragmentManager(), "category_choice");
    }

    /**
     * Chooses the preview by which ids are set. For example, parent 3 with child 7 sets the title
     * to child 7's name and the category text to parent 3's name, a hyphen, then child 7's name,
     * with child 7's icon in both image views. Parent 3 with child 0 uses parent 3's name and icon
     * for both. With parent 0, the title and category text are left as they are and only the
     * fallback icon is set.
     */
    private void updateCategoryDisplay() {
        if (module.getParentCategoryId() != 0 && module.getChildCategoryId() != 0) {
            // 二级分类
            title.setText(ChildCategoryHelper.nameById.get(module.getChildCategoryId()));
            category.setText(ParentCategoryActions.categoryNames.get(module.getParentCategoryId()) + "-" + ChildCategoryHelper.nameById.get(module.getChildCategoryId()));
            ImageUtils.setIconImageForVip(context, categoryIcon, ChildCategoryHelper.getIconUrlById(module.getChildCategoryId()));
            ImageUtils.setIconImageForVip(context, icon, ChildCategoryHelper.getIconUrlById(module.getChildCategoryId()));
        } else if (module.getParentCategoryId() != 0) {
            title.setText(ParentCategoryActions.categoryNames.get(module.getParentCategoryId()));
            category.setText(ParentCategoryActions.categoryNames.get(module.getParentCategoryId()));
            ImageUtils.setIconImageForVip(context, categoryIcon, ParentCategoryActions.getCurrentIconUrl(module.getParentCategoryId()));
            ImageUtils.setIconImageForVip(context, icon, ParentCategoryActions.getCurrentIconUrl(module.getParentCategoryId()));
        } else {
            // The line icon style gets a black tint. The colored icon clears the tint first, so an
            // earlier tint does not recolor it.
            if (CustomModuleSettingAction.isLineIcon2()) {
                icon.setImageResource(R.mipmap.ic_parent_other);
                icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            } else {
                icon.setImageTintList(null);
                icon.setImageResource(R.mipmap.color_ic_parent_other);
            }
        }
        // A sample amount is shown only when a parent is chosen and no custom number color is set.
        // The income category id shows "+0.00" in the income color, and any other id shows "-0.00"
        // in the expense color. When a custom color is set, the amount's color is left to
        // updateNumColor.
        if (module.getParentCategoryId() > 0 && module.getContentTwoColor() == 0) {
            if (module.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                // 收入
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
                content.setText("+0.00");
            } else {
                // 支出
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
                content.setText("-0.00");
            }
        }
    }

    @OnClick({R.id.mode_color_layout})
    void modeColorLayout() {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setDialogType(0).create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updateModeColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @OnClick({R.id.mode_layout})
    void modeLayout() {
        // List order fixes the stored time mode: today is 0, this week 1, this month 2, this year
        // 3 and all 4, matching updateTimeModeText.
        ArrayList<String> list = new ArrayList<>();
        list.add("今日");
        list.add("本周");
        list.add("本月");
        list.add("今年");
        list.add("全部");
        CommonListDialog.newInstance(list).setListener(this::onTimeModeSelected).show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }

    private void onTimeModeSelected(int which) {
        // The list index is stored as is, so any reorder of the list must be mirrored in
        // updateTimeModeText.
        module.setTimeMode(which);
        updateTimeModeText();
    }

    /**
     * Writes the same label to both text views; a mode outside 0 to 4 leaves them unchanged.
     */
    private void updateTimeModeText() {
        if (module.getTimeMode() == 0) {
            // 今日
            modeText.setText("今日");
            mode.setText("今日");
        } else if (module.getTimeMode() == 1) {
            // 本周
            modeText.setText("本周");
            mode.setText("本周");
        } else if (module.getTimeMode() == 2) {
            // 本月
            modeText.setText("本月");
            mode.setText("本月");
        } else if (module.getTimeMode() == 3) {
            // 今年
            modeText.setText("今年");
            mode.setText("今年");
        } else if (module.getTimeMode() == 4) {
            // 全部
            modeText.setText("全部");
            mode.setText("全部");
        }
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // The layout resource is set before super.setup. The refresh calls follow it because they
        // read module and the bound views, and show comes last.
        setLayoutRes(R.layout.dialog_bottom_module_category);
        super.setup(context, module, dismissCallback);
        updateCategoryDisplay();
        updateTimeModeText();
        updateNumColor();
        updateModeColor();
        show();
    }

    @OnClick({R.id.num_color_layout})
    void numColorLayout() {
        // A picked color is written to contentTwoColor, the amount text color.
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setDialogType(0).create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updateNumColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * A stored 0 falls back to the skin's moneyPay color for both the swatch and the amount text;
     * any other value is used directly.
     */
    private void updateNumColor() {
        numColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() : SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentTwoColor() != 0) {
            content.setTextColor(module.getContentTwoColor());
        } else {
            content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        }
    }

    /**
     * Same 0 fallback for contentOneColor, but to grey, and the text color is applied to modeText
     * only.
     */
    private void updateModeColor() {
        modeColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            modeText.setTextColor(module.getContentOneColor());
        } else {
            modeText.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
        }
    }

}
