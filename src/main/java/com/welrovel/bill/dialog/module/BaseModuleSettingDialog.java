/*
 * Shows a bottom sheet for editing one custom home-screen card: its width, which books it shows
 * in, title color, background image and background opacity, with a live preview sized like the
 * real card. A subclass sets layoutRes and then calls setup, which inflates that layout, binds the
 * views and draws the preview from the module; show then attaches the content and opens the sheet.
 * Every picker writes straight into the shared module object and calls the matching update method,
 * so the preview always mirrors the data that will be saved. Image picks arrive as bus events only
 * between show and dismiss, and dismissing either saves the module or reports its deletion through
 * the callback.
 */
package com.welrovel.bill.dialog.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.custom.SearchImageActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;

import com.welrovel.bill.event.ImagePickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class BaseModuleSettingDialog {

    /**
     * Cast to AppCompatActivity or Activity by every picker and launcher below, so it must be an
     * activity.
     */
    public Context context;
    /**
     * Must be set through setLayoutRes before setup, because setup inflates it and every bound
     * view comes from that layout.
     */
    public int layoutRes;
    /**
     * Edited in place by every handler; this same object is saved, or passed to delete, when the
     * sheet closes.
     */
    public CustomModule module;

    /**
     * Resized by updateWidgetLayout to the card's real on-screen width and height.
     */
    @BindView(R.id.parent_layout)
    public RelativeLayout parentLayout;
    @BindView(R.id.title_color)
    public View titleColor;
    @BindView(R.id.widget)
    public TextView widget;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.background_image)
    public ImageView backgroundImage;
    /**
     * Loads the same image as backgroundImage, but only this view's alpha follows the seek bar.
     */
    @BindView(R.id.background)
    public ImageView background;
    /**
     * Visible only while the module has a background, since opacity has nothing to act on without
     * one.
     */
    @BindView(R.id.alpha_layout)
    public RelativeLayout alphaLayout;
    @BindView(R.id.background_seek_bar)
    public SeekBar backgroundSeekBar;
    @BindView(R.id.book_info)
    public TextView bookInfo;

    /**
     * Created anew on each setup; closing it by button, back key or outside touch runs the
     * save-or-delete logic.
     */
    public BottomSheetDialog dialog;
    /**
     * Set only after a confirmed delete, so the dismiss listener reports onDelete instead of
     * saving.
     */
    public boolean deleted = false;
    public View contentView;

    /**
     * 初始化布局
     * @param context context
     * @param module 模块数据
     */
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        this.context = context;
        this.module = module;
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, theme);
        // Ties event-bus registration to the time the sheet is shown.
        dialog.setOnShowListener(this::onDialogShow);
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dismissCallback, dialogInterface));

        // Inflated without a parent; show attaches it later. Binding fails if the layout lacks any
        // required view.
        contentView = View.inflate(context, layoutRes, null);
        // 设置Content视图
        ButterKnife.bind(this, contentView);

        // Progress is set before the listener is attached, so this initial value is not written
        // back. A stored alpha of 0 counts as unset and is shown as 100.
        backgroundSeekBar.setProgress(module.getBackgroundAlpha() == 0 ? 100 : module.getBackgroundAlpha());
        backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, from the user or from code, goes into the module at once; the
                // 0-100 value is scaled to 0-255 view alpha.
                module.setBackgroundAlpha(seekBar.getProgress());
                updateBackgroundAlpha();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Draws the shared parts of the preview; subclasses draw their own parts after super.setup
        // returns.
        updateWidgetLayout();

        updateBookInfo();

        updateTitleColor();

        // 设置背景图片
        updateBackground();

        // 更新背景透明度
        updateBackgroundAlpha();
    }

    /**
     * 执行显示
     */
    public void show() {
        // Must come before BottomSheetBehavior.from, because the sheet's container only becomes
        // the content's parent here.
        dialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // Peek height is 80% of the screen, e.g. 1920 px gives 1536 px, so the sheet opens almost
        // fully.
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.8f));

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 更新对话框显示时的事件
     * @param dialogInterface dialogInterface
     */
    private void onDialogShow(DialogInterface dialogInterface) {
        // From here until dismiss, onMessageEvent receives image picks.
        EventBus.getDefault().register(this);
    }

    /**
     * 更新对话框去除时的事件
     * @param dialogInterface dialogInterface
     */
    private void onDialogDismiss(DismissCallback dismissCallback, DialogInterface dialogInterface) {
        // Every way of closing unregisters, so a closed sheet gets no more image-pick events.
        EventBus.getDefault().unregister(this);

        // Any close that is not a delete saves, including back and outside taps, not only the
        // complete button.
        if (!deleted) {
            // Non-members are refused once the user has 3 or more modules; the edits are not
            // stored and no callback fires.
            if (MyApplication.getInstance().getCurrentUser().vipType == 0 && CustomModuleAction.countUserCustomModules() >= 3) {
                // 如果不是vip，只允许设置三条首页显示的内容
                ToastUtils.showShort("更新失败，已超过非会员数量限制");
            } else {
                CustomModuleAction.saveCustomModule(module);
                // 数据有做更新
                if (dismissCallback != null) {
                    dismissCallback.update();
                }
            }
        } else if (dismissCallback != null) {
            // The record was already deleted in deleteBtn; here the caller is only told.
            dismissCallback.onDelete();
        }
    }

    public void updateBookInfo() {
        // Book id 0 means the card shows in every book; any other id limits it to that one book.
        if (module.getBookId() == 0) {
            bookInfo.setText("在所有账本显示");
        } else {
            bookInfo.setText("仅当前账本显示");
        }
    }

    /**
     * 设置背景透明度
     */
    private void updateBackgroundAlpha() {
        // Maps 0-100 to 0-255 with integer division: 50 gives 12750/100 = 127, 100 gives 255, and
        // an unset 0 is shown as 255.
        background.setAlpha(((module.getBackgroundAlpha() == 0
                ? 100 : module.getBackgroundAlpha()) * 255) / 100);
    }

    /**
     * 设置背景图片
     */
    private void updateBackground() {
        // A null or empty path means no background: both image views are cleared and the opacity
        // row is hidden.
        if (!TextUtils.isEmpty(module.getBackground())) {
            ImageUtils.loadDreamImage(context, background, module.getBackground());
            ImageUtils.loadDreamImage(context, backgroundImage, module.getBackground());
            alphaLayout.setVisibility(View.VISIBLE);
        } else {
            background.setImageDrawable(null);
            backgroundImage.setImageDrawable(null);
            alphaLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 设置标题颜色
     */
    private void updateTitleColor() {
        // A title color of 0 means unset and falls back to the skin's black, for both the 5 dp
        // rounded swatch and the title text.
        titleColor.setBackground(createRoundedBackground(module.getTitleColor() != 0 ? module.getTitleColor() : SkinCompatResources.getColor(context, R.color.black), 5));
        if (module.getTitleColor() != 0) {
            title.setTextColor(module.getTitleColor());
        } else {
            title.setTextColor(SkinCompatResources.getColor(context, R.color.black));
        }
    }

    /**
     * 更新组件宽度
     */
    public void updateWidgetLayout() {
        // With no weight the label shows plain screen width; otherwise the ratio string such as
        // 1/3 is appended.
        if (TextUtils.isEmpty(module.getWeight())) {
            widget.setText("屏幕宽度");
        } else {
            widget.setText("屏幕宽度*" + module.getWeight());
        }
        ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
        // Height is always one grid column, so only the width changes with the weight.
        layoutParams.height = getItemWidth();
        layoutParams.width = getWidthForWeight(module.getWeight());
        parentLayout.setLayoutParams(layoutParams);
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * 按比例获取宽度
     * @param weight 宽度比例
     * @return 宽度
     */
    public int getWidthForWeight(String weight) {
        // The subtractions fit 15 dp on each side and 15 dp between three columns. With a 1080 px
        // screen and 15 dp = 45 px: full gives 1080-90 = 990, 1/2 gives (1080-135)/2-1 = 471, 1/3
        // gives (1080-180)/3-1 = 299, 2/3 gives (900/3)*2+45-1 = 644.
        if (TextUtils.isEmpty(weight)) {
            return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        }
        switch (weight) {
            case "1/2":
                return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(45)) / 2 - 1;
            case "2/3":
                return ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60)) / 3) * 2 + ConvertUtils.dp2px(15) - 1;
            case "1/3":
                return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60)) / 3 - 1;
            // Any other string, including the 1 stored by the full-width choice, gives the full
            // width.
            default:
                return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        }
    }

    /**
     * 获取小组件基本高度
     * @return 小组件基本高度
     */
    public int getItemWidth() {
        // One column of the three-column grid, used as the card height; 1080 px with 15 dp = 45 px
        // gives (1080-180)/3 = 300.
        return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60)) / 3;
    }

    public GradientDrawable createRoundedBackground(int color, int cornerRadiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ConvertUtils.dp2px(cornerRadiusDp));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 更换背景
     */
    @OnClick(R.id.background_layout)
    void backgroundLayout() {
        // Positions 0, 1 and 2 are the indices handleBackgroundChoice tests, so the order must
        // stay as is.
        ArrayList<String> list = new ArrayList<>();
        list.add("本地上传");
        list.add("在线搜索");
        list.add("清除背景");
        CommonListDialog.newInstance(list).setListener(this::handleBackgroundChoice)
                .show(((AppCompatActivity) context).getSupportFragmentManager(),"widget_layout");
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImagePickEvent event) {
        if (module != null) {
            if (!TextUtils.isEmpty(module.getBackground())) {
                // The previous image is removed from backup storage before the new path replaces
                // it.
                OssStorageManager.getInstance().deleteFromBackup(module.getBackground());
            }
            module.setBackground(event.getPath());
            updateBackground();
        }
    }

    /**
     * 设置背景choice
     * @param choice choice
     */
    private void handleBackgroundChoice(int choice) {
        // Both image sources need membership; clearing the background, index 2, is open to
        // everyone.
        if (choice == 0 || choice == 1) {
            // vip功能 限制
            if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                VipManager.showVipTip((AppCompatActivity) context,
                        "自定义背景", "开通会员后可自定义小卡片背景");
                return;
            }
        }

        if (choice == 0) {
            // 上传图片
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", true);
            // Crop ratio is card width over card height, e.g. full width 990/300 = 3.3, so the
            // picked image fits the card.
            bundle.putFloat("ratio", (float) getWidthForWeight(module.getWeight()) / getItemWidth());
            bundle.putBoolean("preview", false);
            bundle.putInt("maxChoiceNum", 1);
            ActivityLauncher.startActivityForResultWithExtras((Activity) context, GalleryActivity.class, bundle, 29);
        } else if (choice == 1) {
            // 搜索网络图片
            Bundle bundle = new Bundle();
            bundle.putFloat("ratio", (float) getWidthForWeight(module.getWeight()) / getItemWidth());
            bundle.putString("url", "https://m.baidu.com/sf/vsearch?pd=image_content&tn=vsearch&atn=page&word=风景");
            ActivityLauncher.startActivityForResultWithExtras(ActivityUtils.getTopActivity(), SearchImageActivity.class, bundle, 28);
        } else if (choice == 2) {
            // An empty string counts as no background in updateBackground.
            module.setBackground("");
            updateBackground();
        }
    }

    /**
     * 显示账本
     */
    @OnClick(R.id.book_layout)
    void bookLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("所有账本");
        list.add("当前账本");
        CommonListDialog.newInstance(list).setListener(this::handleBookChoice)
                .show(((AppCompatActivity) context).getSupportFragmentManager(),"book_layout");
    }

    /**
     * 处理账本选择
     * @param choice choice
     */
    private void handleBookChoice(int choice) {
        // Any other index leaves bookId unchanged but still refreshes the label.
        if (choice == 0) {
            module.setBookId(0L);
        } else if (choice == 1) {
            // Takes the book that is current when the choice is made.
            module.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        }
        updateBookInfo();
    }

    /**
     * 标题颜色
     */
    @OnClick(R.id.title_color_layout)
    void titleColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0).create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // A picked color of 0 cannot be told apart from unset and shows as the default
                // black.
                module.setTitleColor(color);
                updateTitleColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * 组件宽度
     */
    @OnClick(R.id.widget_layout)
    void widgetLayout() {
        ArrayList<String> list = new ArrayList<>();
        list.add("屏幕宽度*1/3");
        list.add("屏幕宽度*1/2");
        list.add("屏幕宽度*2/3");
        list.add("屏幕宽度");
        CommonListDialog.newInstance(list).setListener(this::handleWidthChoice)
                .show(((AppCompatActivity) context).getSupportFragmentManager(),"widget_layout");
    }

    /**
     * 处理宽度choice
     * @param choice 索引
     */
    private void handleWidthChoice(int choice) {
        // Any index past 2 stores 1, which getWidthForWeight's default branch treats as full
        // width.
        if (choice == 0) {
            module.setWeight("1/3");
        } else if (choice == 1) {
            module.setWeight("1/2");
        } else if (choice == 2) {
            module.setWeight("2/3");
        } else {
            module.setWeight("1");
        }
        updateWidgetLayout();
    }

    /**
     * 完成按钮
     */
    @OnClick(R.id.complete_btn)
    void completeBtn() {
        // Closing runs onDialogDismiss, which does the actual save.
        dialog.dismiss();
    }

    /**
     * 删除按钮
     */
    @OnClick(R.id.delete_btn)
    void deleteBtn() {
        CommonDialog.newInstance("提示", "确定要删除当前模块吗？", "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Must be set before dismiss, because the dismiss listener reads it to
                        // choose onDelete over saving.
                        deleted = true;
                        CustomModuleAction.deleteCustomModule2(module);
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(((AppCompatActivity) context).getSupportFragmentManager(), "tip");
    }

    /**
     * Called once per close: update after a save or onDelete after a delete, and neither when a
     * non-member save is refused.
     */
    public interface DismissCallback {

        /**
         * 数据有更新
         */
        void update();

        /**
         * 删除了数据
         */
        void onDelete();

    }
}
