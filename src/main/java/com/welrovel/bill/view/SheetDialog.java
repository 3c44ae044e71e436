/*
 * A bottom sheet dialog that, after showing, lets its window lay out behind the system bars and
 * extends the bottom padding of its root content view by the navigation bar height.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;

public class SheetDialog extends BottomSheetDialog{


    public SheetDialog(@NonNull Context context) {
        super(context);
    }

    public SheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected SheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // super.show() runs first so that the window and content views exist before they are
        // adjusted.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // total_layout is tried first, then parent_layout. If neither exists, no padding
            // changes.
            View viewById = findViewById(R.id.total_layout);
            if (viewById == null) {
                viewById = findViewById(R.id.parent_layout);
            }
            if (viewById != null) {
                // The bottom padding is set from the top padding, not the old bottom. For example,
                // top 16 and a 48px navigation bar give bottom 64, and repeated shows do not
                // accumulate.
                int viewPadding = viewById.getPaddingTop();
                viewById.setPadding(viewById.getPaddingLeft(), viewById.getPaddingTop(), viewById.getPaddingRight(),
                        viewPadding + BarUtils.getNavBarHeight());
            }
        }
    }
}
