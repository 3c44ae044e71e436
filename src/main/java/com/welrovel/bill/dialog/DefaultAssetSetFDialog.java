/*
 * Lets the user choose how the default asset is picked, and stores the choice through
 * SettingAction as a single long. The values are 0, -1 and -2 for the first, second and fourth
 * rows, or a positive asset id. When the view is created, updateTicks reads the stored value and
 * shows exactly one tick. The first, second and fourth row handlers write their value, notify the
 * ModeSelectListener and dismiss. The third row writes nothing and hands off through
 * onOtherModeSelected.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;

/**
 * 默认资产选择Fragment弹窗
 */
public class DefaultAssetSetFDialog extends DialogFragment {

    @BindView(R.id.mode_one_layout)
    RelativeLayout modeOneLayout;
    @BindView(R.id.mode_two_layout)
    RelativeLayout modeTwoLayout;
    @BindView(R.id.mode_three_layout)
    RelativeLayout modeThreeLayout;
    @BindView(R.id.mode_four_layout)
    RelativeLayout modeFourLayout;
    @BindView(R.id.mode_one_tick)
    ImageView modeOneTick;
    @BindView(R.id.mode_two_tick)
    ImageView modeTwoTick;
    @BindView(R.id.mode_three_tick)
    ImageView modeThreeTick;
    @BindView(R.id.mode_four_tick)
    ImageView modeFourTick;

    /**
     * Optional. Every click handler checks it for null, so without it a choice is still saved but
     * no one is notified.
     */
    private ModeSelectListener callback;

    public static DefaultAssetSetFDialog newInstance() {
        return new DefaultAssetSetFDialog();
    }

    /**
     * 更新选择状态
     */
    private void updateTicks() {
        // 默认全部不显示
        modeOneTick.setVisibility(View.GONE);
        modeTwoTick.setVisibility(View.GONE);
        modeThreeTick.setVisibility(View.GONE);
        modeFourTick.setVisibility(View.GONE);

        // 根据资产ID判断当前选择状态
        long defaultAssetId = SettingAction.getDefaultAssetId();
        // A positive id is checked against the assets: if its asset is found, the third row is
        // ticked. If not (for example id 7 after that asset was deleted), control falls through to
        // the checks below and reaches the final else.
        if ((defaultAssetId > 0 ? AssetRepository.findAssetById(defaultAssetId) : null) == null) {
            // 0 ticks the first row, -1 the second and -2 the fourth. Any other value, such as -5
            // or a positive id with no asset, ticks the second row.
            if (defaultAssetId == 0) {
                modeOneTick.setVisibility(View.VISIBLE);
            } else if (defaultAssetId == -1) {
                modeTwoTick.setVisibility(View.VISIBLE);
            } else if (defaultAssetId == -2) {
                modeFourTick.setVisibility(View.VISIBLE);
            } else {
                modeTwoTick.setVisibility(View.VISIBLE);
            }
        } else {
            // 其他默认资产
            modeThreeTick.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.mode_one_layout)
    void modeOneLayout() {
        // Saves before notifying, so a listener that rereads SettingAction already sees 0.
        SettingAction.setDefaultAssetId(0L);
        modeOneTick.setVisibility(View.VISIBLE);
        modeTwoTick.setVisibility(View.GONE);
        modeThreeTick.setVisibility(View.GONE);
        modeFourTick.setVisibility(View.GONE);
        if (callback != null) {
            callback.onModeChanged();
        }
        dismiss();
    }

    @OnClick(R.id.mode_two_layout)
    void modeTwoLayout() {
        SettingAction.setDefaultAssetId(-1L);
        modeOneTick.setVisibility(View.GONE);
        modeTwoTick.setVisibility(View.VISIBLE);
        modeThreeTick.setVisibility(View.GONE);
        modeFourTick.setVisibility(View.GONE);
        if (callback != null) {
            callback.onModeChanged();
        }
        dismiss();
    }

    @OnClick(R.id.mode_four_layout)
    void modeFourLayout() {
        SettingAction.setDefaultAssetId(-2L);
        modeOneTick.setVisibility(View.GONE);
        modeTwoTick.setVisibility(View.GONE);
        modeThreeTick.setVisibility(View.GONE);
        modeFourTick.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onModeChanged();
        }
        dismiss();
    }

    @OnClick(R.id.mode_three_layout)
    void modeThreeLayout() {
        // Unlike the other rows, this stores nothing and leaves the ticks unchanged; choosing and
        // saving a specific asset is left to the listener.
        if (callback != null) {
            callback.onOtherModeSelected();
        }
        dismiss();
    }

    public DefaultAssetSetFDialog setCallback(ModeSelectListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置DialogFragment的样式
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_default_asset_set, container, false);
        ButterKnife.bind(this, inflate);
        // Must run after binding, because updateTicks uses the tick fields, which are null before
        // ButterKnife.bind.
        updateTicks();
        return inflate;
    }

    @Override
    public void onResume() {
        // Width is the screen width minus 60 dp. For example, a 1080 px screen at density 3 gives
        // 900 px; the height wraps the content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 宽度为屏幕宽度减去两侧边距
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        // 使用ViewGroup.LayoutParams.WRAP_CONTENT自适应高度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 重新设置Dialog的布局参数
        getDialog().getWindow().setAttributes(params);
        // Back and outside taps close the dialog without saving anything or calling the listener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface ModeSelectListener {
        void onModeChanged();

        void onOtherModeSelected();
    }

}
