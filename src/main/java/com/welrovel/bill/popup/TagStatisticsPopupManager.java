/*
 * Offers a focusable dropdown for choosing how tag statistics are grouped, and passes the choice
 * to a TagTypeListener as one of four TYPE_ codes with a display name. The all-tags option is open
 * to everyone. The three parent and child options first check the current user's vipType; when it
 * is 0 they show a membership tip instead and leave the menu open. The menu closes only after a
 * permitted choice.
 */
package com.welrovel.bill.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.VipManager;

/**
 * 标签统计功能选择弹窗管理类
 */
public class TagStatisticsPopupManager {
    /**
     * Codes passed as tagType to onTagTypeSelected. Each is paired with a fixed display name in
     * the click handlers below.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_PARENT_WITH_CHILD = 1;
    public final static int TYPE_PARENT_NO_CHILD = 2;
    public final static int TYPE_CHILD = 3;
    /**
     * Kept as an activity because VipManager.showVipTip is passed it.
     */
    private AppCompatActivity activity;
    private ViewGroup contentView;
    private PopupWindow popupWindow;

    private TagTypeListener listener;

    public interface TagTypeListener {
        void onTagTypeSelected(int tagType, String typeName);
    }

    public TagStatisticsPopupManager(AppCompatActivity activity) {
        this.activity = activity;
        initView(activity);
    }

    private void initView(AppCompatActivity activity) {
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_tag_statistics_menu, null);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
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
     * 所有标签
     */
    @OnClick(R.id.all_tag)
    void allTag() {
        if (listener != null) {
            // There is no membership check here, so this option always reports TYPE_ALL and closes
            // the menu.
            listener.onTagTypeSelected(TYPE_ALL, "所有标签");
        }
        dismissMenu();
    }

    /**
     * 一级标签(含二级标签)
     */
    @OnClick(R.id.parent_tag_has_child)
    void parentTagHasChild() {
        // A vipType of 0 is the only value that blocks. Any other value, negatives included,
        // passes.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (listener != null) {
                listener.onTagTypeSelected(TYPE_PARENT_WITH_CHILD, "一级标签(含二级标签)");
            }
            dismissMenu();
        } else {
            // The menu stays showing, so the user can still choose the all-tags option.
            VipManager.showVipTip(activity, "标签统计", "开通会员即可支持按一级标签或二级标签进行统计");
        }
    }

    /**
     * 一级标签(不含二级标签)
     */
    @OnClick(R.id.parent_tag_no_child)
    void parentTagNoChild() {
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (listener != null) {
                listener.onTagTypeSelected(TYPE_PARENT_NO_CHILD, "一级标签(不含二级标签)");
            }
            dismissMenu();
        } else {
            VipManager.showVipTip(activity, "标签统计", "开通会员即可支持按一级标签或二级标签进行统计");
        }
    }

    /**
     * 二级标签
     */
    @OnClick(R.id.child_tag)
    void childTag() {
        // Same check as the two parent options, reporting TYPE_CHILD.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            if (listener != null) {
                listener.onTagTypeSelected(TYPE_CHILD, "二级标签");
            }
            dismissMenu();
        } else {
            VipManager.showVipTip(activity, "标签统计", "开通会员即可支持按一级标签或二级标签进行统计");
        }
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
    public void setOnTagTypeListener(TagTypeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示弹窗
     */
    public void showMenu(View anchor) {
        // A showing PopupWindow ignores new show requests. Dismissing first lets a repeat call
        // move the menu to the new anchor.
        dismissMenu();
        // No horizontal shift. The menu is lifted 10 dp so it overlaps the bottom of the anchor.
        popupWindow.showAsDropDown(anchor, 0, -ConvertUtils.dp2px(10.0F));
    }
}
