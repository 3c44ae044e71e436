/*
 * Dialog offering four tile types. Each button stores a fixed code with SettingAction.setTileType,
 * then notifies the listener and dismisses. The codes are 1 for type_add, 2 for type_ai, 3 for
 * type_module and 4 for type_speech. The listener receives no value, so it learns the choice by
 * reading the stored setting.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;

public class TileTypeChoiceDialog extends DialogFragment {

    public static TileTypeChoiceDialog newInstance() {
        return new TileTypeChoiceDialog();
    }

    /**
     * Optional; each handler checks for null, so without a listener the choice is still saved.
     */
    public TypeChoiceListener listener;

    public TileTypeChoiceDialog setListener(TypeChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tile_type, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Same sizing as the other dialogs: the value from ScreenUtils.getScreenWidth() less 60 from ConvertUtils.dp2px, height
        // wraps content.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        // Back or an outside touch closes the dialog without saving a type or calling the
        // listener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.type_add)
    void typeAdd() {
        // Saved before the listener runs, so a listener reading the setting sees the new code.
        SettingAction.setTileType(1);
        if (listener != null) {
            listener.onTypeChosen();
        }
        dismiss();
    }

    @OnClick(R.id.type_speech)
    void typeSpeech() {
        // Speech stores 4 even though it is handled second here; the codes follow the mapping
        // above, not the order of the handlers.
        SettingAction.setTileType(4);
        if (listener != null) {
            listener.onTypeChosen();
        }
        dismiss();
    }

    @OnClick(R.id.type_ai)
    void typeAi() {
        SettingAction.setTileType(2);
        if (listener != null) {
            listener.onTypeChosen();
        }
        dismiss();
    }

    @OnClick(R.id.type_module)
    void typeModule() {
        SettingAction.setTileType(3);
        if (listener != null) {
            listener.onTypeChosen();
        }
        dismiss();
    }

    public interface TypeChoiceListener {
        void onTypeChosen();
    }
}
