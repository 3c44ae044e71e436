/*
 * Lets the user pick one of five font sizes on a seek bar, previews the choice on four sample text
 * views, and stores it through SettingAction on confirm. setupSeekBar runs in onCreateView after
 * the views are bound and places the thumb at the stored size. Releasing the thumb snaps it to 0,
 * 25, 50, 75 or 100 and reapplies the preview. updateTextSize, the release handler and confirm all
 * use the same bands (below 13, 13–36, 37–62, 63–86, 87 and up), so changing one band means
 * changing all three. Cancel closes the dialog without saving.
 */
package com.welrovel.bill.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;

public class FontSizeEditDialog extends DialogFragment {

    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.asset)
    TextView asset;

    /**
     * Optional; called only from confirm, after the new size has been stored.
     */
    FontSizeChangeListener listener;

    /**
     * Each band scales the same base sizes (14, 11, 15 and 10 sp) by one factor: 0.95, 1.0, 1.05,
     * 1.1 or 1.2. For progress 50, category gets spToPx(14) * 1.05 pixels.
     */
    private void updateTextSize() {
        if (seekBar.getProgress() < 13) {
            category.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(14) * 0.95F);
            remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(11) * 0.95F);
            cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(15) * 0.95F);
            asset.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10) * 0.95F);
        } else if (seekBar.getProgress() >= 13 && seekBar.getProgress() < 37) {
            category.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(14) * 1.0F);
            remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(11) * 1.0F);
            cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(15) * 1.0F);
            asset.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10) * 1.0F);
        } else if (seekBar.getProgress() >= 37 && seekBar.getProgress() < 63) {
            category.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(14) * 1.05F);
            remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(11) * 1.05F);
            cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(15) * 1.05F);
            asset.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10) * 1.05F);
        } else if (seekBar.getProgress() >= 63 && seekBar.getProgress() < 87) {
            category.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(14) * 1.1F);
            remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(11) * 1.1F);
            cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(15) * 1.1F);
            asset.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10) * 1.1F);
        } else {
            category.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(14) * 1.2F);
            remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(11) * 1.2F);
            cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(15) * 1.2F);
            asset.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10) * 1.2F);
        }
    }

    public static FontSizeEditDialog newInstance() {
        return new FontSizeEditDialog();
    }

    private void setupSeekBar() {
        // Stored codes map to positions out of order: 4 is 0, 1 is 50, 2 is 75 and 3 is 100. A
        // code of 0, or any other value, falls to 25.
        if (SettingAction.getFontSize() == 1) {
            seekBar.setProgress(50);
        } else if (SettingAction.getFontSize() == 2) {
            seekBar.setProgress(75);
        } else if (SettingAction.getFontSize() == 3) {
            seekBar.setProgress(100);
        } else if (SettingAction.getFontSize() == 4) {
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress(25);
        }
        updateTextSize();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released thumb to its band's position; for example, release at 40
                // becomes 50 and release at 12 becomes 0.
                if (seekBar.getProgress() < 13) {
                    seekBar.setProgress(0);
                } else if (seekBar.getProgress() >= 13 && seekBar.getProgress() < 37) {
                    seekBar.setProgress(25);
                } else if (seekBar.getProgress() >= 37 && seekBar.getProgress() < 63) {
                    seekBar.setProgress(50);
                } else if (seekBar.getProgress() >= 63 && seekBar.getProgress() < 87) {
                    seekBar.setProgress(75);
                } else {
                    seekBar.setProgress(100);
                }
                // The preview changes only on release, because onProgressChanged does nothing.
                updateTextSize();
            }
        });
    }

    /**
     * Uses the system display metrics, not the dialog's context, and adds 1 before truncating: 14
     * sp at scaled density 2.0 gives (int)(28 + 1) = 29 px.
     */
    public static int spToPx(float sp) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 1.0F);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Reverses setupSeekBar's mapping: 0 saves 4, 25 saves 0, 50 saves 1, 75 saves 2 and 100
        // saves 3. A progress between snap points is binned the same way as the preview.
        if (seekBar.getProgress() < 13) {
            SettingAction.setFontSize(4);
        } else if (seekBar.getProgress() >= 13 && seekBar.getProgress() < 37) {
            SettingAction.setFontSize(0);
        } else if (seekBar.getProgress() >= 37 && seekBar.getProgress() < 63) {
            SettingAction.setFontSize(1);
        } else if (seekBar.getProgress() >= 63 && seekBar.getProgress() < 87) {
            SettingAction.setFontSize(2);
        } else {
            SettingAction.setFontSize(3);
        }
        // The listener runs after the setting is written, so it can read the new size.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public FontSizeEditDialog setListener(FontSizeChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_font_size_edit, container, false);
        ButterKnife.bind(this, view);
        // Must come after ButterKnife.bind, because it reads and sets seekBar.
        setupSeekBar();
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    public interface FontSizeChangeListener {
        void onConfirm();
    }

}
