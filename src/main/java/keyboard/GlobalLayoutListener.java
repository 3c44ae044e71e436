package keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听：每次全局布局时，根据窗口可见区域计算键盘高度，高度变化时回调。 Calling back only on a
 * change keeps listeners that adjust layout params from relaying out forever.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardListener {
        /**
         * @param isOpen         键盘是否弹出
         * @param keyboardHeight 键盘高度（屏幕高度减去可见区域底部）
         * @param screenHeight   根布局高度
         * @param visibleBottom  可见区域底部（屏幕坐标），即键盘顶部
         */
        void onKeyboardChange(boolean isOpen, int keyboardHeight, int screenHeight, int visibleBottom);
    }

    private final View view;

    private final OnKeyboardListener listener;

    private int lastKeyboardHeight = -1;

    public GlobalLayoutListener(View view, OnKeyboardListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int screenHeight = view.getRootView().getHeight();
        int keyboardHeight = screenHeight - rect.bottom;
        if (keyboardHeight == lastKeyboardHeight) {
            return;
        }
        lastKeyboardHeight = keyboardHeight;
        listener.onKeyboardChange(keyboardHeight > 0, keyboardHeight, screenHeight, rect.bottom);
    }
}
