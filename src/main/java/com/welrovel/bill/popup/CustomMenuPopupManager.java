package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

import com.welrovel.bill.R;

/**
 * A PopupMenu-like menu: items come from a MenuBuilder and are rebuilt into views on every showAt,
 * then placed as close to the anchor as the visible frame allows.
 */
public class CustomMenuPopupManager {

    private final Context context;

    private View contentView;
    private PopupWindow popupWindow;
    private LinearLayout container;

    private OnMenuItemSelectedListener listener;

    private MenuBuilder menu;

    // 存储相对于 anchor view 的 X, Y 偏移量
    private int xOffset = 0;
    private int yOffset = 0;

    public CustomMenuPopupManager(Context context) {
        this.context = context;
        // 用于承载菜单项的 MenuBuilder
        this.menu = new MenuBuilder(context);
        setup();
    }

    private void setup() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_custom_menu, null);
        container = contentView.findViewById(R.id.menu_container);

        // 初始化 PopupWindow，它会根据内容自适应大小
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 确保背景透明，以便圆角/投影生效
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 处理菜单项点击事件
     * @param item 点击的菜单项（MenuItem）
     * @param view 点击的View
     */
    private void onItemClick(MenuItem item, View view) {
        if (listener != null) {

            listener.onMenuItemClick(item);
        }
        // The listener's boolean result is ignored; the menu closes after every click.
        dismiss();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 提供类似 PopupMenu.getMenu() 的接口，用于在调用 show 之前构建菜单内容。
     * @return 底层 MenuBuilder 实例。
     */
    public Menu getMenu() {
        return menu;
    }

    /**
     * 将 XML 菜单资源加载到内部 MenuBuilder 中。
     * @param menuResId 菜单 XML 资源 ID。
     */
    public void inflateMenu(int menuResId) {
        SupportMenuInflater flatInflater = new SupportMenuInflater(context);
        // Inflating appends to the existing items; calling it twice duplicates the menu.
        flatInflater.inflate(menuResId, menu);
    }

    /**
     * 检查 PopupWindow 是否正在显示。
     * @return 如果 PopupWindow 正在显示，则为 true。
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 设置相对于 anchor 视图的偏移量。
     * @param xOffset X 偏移量 (px)。
     * @param yOffset Y 偏移量 (px)。
     */
    public void setOffset(int xOffset, int yOffset) {
        // Offsets are in px. xOffset shifts right, and yOffset moves the popup away from the
        // anchor in whichever direction it opens.
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void setListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchorView) {
        // 1. 清除旧的菜单项，准备加载新的 Menu Item
        container.removeAllViews();

        // 2. 动态创建 View 并将 MenuBuilder 中的 item 填充到布局中
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Hidden items are skipped, so visibility changes made through getMenu take effect on
            // the next showAt.
            if (!item.isVisible()) continue;

            View menuItemView = LayoutInflater.from(context).inflate(R.layout.item_custom_popup_menu, container, false);
            TextView title = menuItemView.findViewById(R.id.menu_item_text);
            title.setText(item.getTitle());

            // 动态设置点击监听器
            menuItemView.setOnClickListener(v -> onItemClick(item, v));

            container.addView(menuItemView);
        }

        // --- 逻辑：确保菜单在屏幕内显示 ---

        // 强制测量内容尺寸
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The size is measured with no limits, so a popup larger than the frame is still clamped
        // only by position.
        int popWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        // 获取屏幕可用区域 (excluding status bar/裁剪区域)
        Rect visibleFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);

        // 获取 Anchor View 在屏幕上的绝对坐标
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int anchorX = location[0];
        int anchorY = location[1];
        int anchorHeight = anchorView.getHeight();
        // For example, a frame from 0 to 2000 with an anchor at y=1800 and 100 high leaves 100
        // below and 1800 above.
        int spaceBelow = visibleFrame.bottom - (anchorY + anchorHeight); // 屏幕下方可用空间
        int spaceAbove = anchorY - visibleFrame.top; // 屏幕上方可用空间

        // 2. 初始化绝对坐标和方向标志
        int finalX;
        int finalY;
        boolean showDown; // 是否向下弹开

        // 计算默认的 X 坐标 (以锚点左边缘为基准)
        int initialX = anchorX + xOffset;

        // 确保 X 坐标不会超出屏幕左右边缘
        finalX = Math.max(visibleFrame.left, Math.min(initialX, visibleFrame.right - popWidth));
        finalX = Math.max(visibleFrame.left, finalX); // 确保不小于最左边

        // 3. 上下弹开判断（关键逻辑：优先下方，其次上方）

        // 尝试向下弹出 (优先)
        if (spaceBelow >= popupHeight) {
            // 空间足够，强制向下弹出
            showDown = true;
        } else if (spaceBelow < spaceAbove) {
            // 下方空间不足，尝试向上弹出 (如果上方空间更充足)
            showDown = false;
        } else {
            // 两端都不足，选择空间更充足的一边 (这里还是偏向下方)
            showDown = true;
        }

        // 4. 计算最终 Y 坐标
        if (showDown) {
            // 向下弹开：Y 轴起点是 anchorY + anchorHeight
            int initialY = anchorY + anchorHeight + yOffset;

            // 强制限制 Y 坐标，只允许从 visibleFrame.top 开始
            finalY = Math.max(visibleFrame.top, visibleFrame.bottom - popupHeight);
            finalY = Math.max(visibleFrame.top, Math.min(initialY, finalY));

        } else {
            // 向上弹开：Y 轴起点是 anchorY - popupHeight
            int initialY = anchorY - popupHeight - yOffset;

            // 强制限制 Y 坐标，只允许从 visibleFrame.top 开始
            finalY = Math.max(visibleFrame.top, initialY);
        }

        popupWindow.setAnimationStyle(showDown ? R.style.PopupMenuAnimationDown : R.style.PopupMenuAnimationUp);
        // A popup that is already showing is dismissed so it reopens at the new position with the
        // new animation style.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // 5. 显示 Popup Window
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, finalX, finalY);
    }

    public interface OnMenuItemSelectedListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
