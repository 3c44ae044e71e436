/*
 * Gesture lock. With the "check" extra it is the lock screen that MainActivity opens for a
 * result: the user taps the points of the saved pattern in order and the screen returns RESULT_OK
 * once they match. Without it, it sets a new pattern (at least four points, entered twice and
 * saved through GestureManager), or turns the lock off. The nine points are numbered 0 to 8, row
 * by row, which is the order GestureManager stores.
 */
package com.welrovel.bill.activity.gesture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.GestureManager;
import com.welrovel.bill.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GestureSettingActivity extends BaseToolBarActivity {

    private static final int MIN_POINTS = 4;

    @BindView(R.id.gesture_tip)
    TextView gestureTip;
    @BindView(R.id.point_grid)
    GridLayout pointGrid;
    @BindView(R.id.close_gesture)
    TextView closeGesture;
    @BindView(R.id.confirm)
    TextView confirm;

    private boolean checkMode;
    private final List<Integer> input = new ArrayList<>();
    /**
     * In set mode, the first entry of the new pattern while it waits to be confirmed.
     */
    private List<Integer> firstInput;
    private final List<TextView> points = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_setting;
    }

    @Override
    protected String getTitleText() {
        return "手势密码";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "重置";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkMode = getIntent().getBooleanExtra("check", false);
        ButterKnife.bind(this);
        int size = ConvertUtils.dp2px(64);
        int margin = ConvertUtils.dp2px(12);
        pointGrid.setColumnCount(3);
        for (int i = 0; i < 9; i++) {
            TextView point = new TextView(this);
            point.setGravity(Gravity.CENTER);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            point.setLayoutParams(params);
            int index = i;
            point.setOnClickListener(v -> onPointTap(index));
            points.add(point);
            pointGrid.addView(point);
        }
        closeGesture.setVisibility(!checkMode && GestureManager.isGestureEnabled() ? View.VISIBLE : View.GONE);
        confirm.setVisibility(checkMode ? View.GONE : View.VISIBLE);
        gestureTip.setText(checkMode ? "请输入手势密码" : "请设置手势密码，至少连接" + MIN_POINTS + "个点");
        refreshPoints();
    }

    private void refreshPoints() {
        int primary = SkinCompatResources.getColor(this, R.color.colorPrimary);
        int idle = SkinCompatResources.getColor(this, R.color.divider);
        for (int i = 0; i < points.size(); i++) {
            int order = input.indexOf(i);
            points.get(i).setBackgroundColor(order >= 0 ? primary : idle);
            points.get(i).setTextColor(Color.WHITE);
            points.get(i).setText(order >= 0 ? String.valueOf(order + 1) : "");
        }
    }

    private void onPointTap(int index) {
        if (input.contains(index)) {
            return;
        }
        input.add(index);
        refreshPoints();
        if (checkMode) {
            List<Integer> password = GestureManager.getGesture().getPassword();
            if (password != null && input.size() == password.size()) {
                if (input.equals(password)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    gestureTip.setText("手势密码错误，请重试");
                    clearInput();
                }
            }
        } else if (firstInput != null && input.size() == firstInput.size()) {
            if (input.equals(firstInput)) {
                GestureManager.saveGesture(true, new ArrayList<>(input));
                setResult(RESULT_OK);
                finish();
            } else {
                gestureTip.setText("两次绘制不一致，请重新设置");
                firstInput = null;
                clearInput();
            }
        }
    }

    /**
     * Ends the first entry of a new pattern; the second entry is checked as its points are tapped.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        if (firstInput == null) {
            if (input.size() < MIN_POINTS) {
                gestureTip.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
                clearInput();
                return;
            }
            firstInput = new ArrayList<>(input);
            gestureTip.setText("请再次绘制以确认");
            clearInput();
        }
    }

    private void clearInput() {
        input.clear();
        refreshPoints();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        clearInput();
    }

    @OnClick(R.id.close_gesture)
    void closeGesture() {
        CommonDialog.newInstance("关闭手势密码", "关闭后打开应用时不再需要手势密码", "关闭", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        GestureManager.saveGesture(false, new ArrayList<>());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "closeGesture");
    }
}
